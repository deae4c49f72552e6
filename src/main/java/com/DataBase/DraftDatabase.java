package com.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.Utils.DxConstants;
import com.alsadex.LoadInHistoricalViewer;
import com.renvitor.LoadinActivity;
import com.renvitor.SaveDraftLoadinActivity;
import com.zendelix.SaveDraftLoadoutActivity;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraftDatabase extends SQLiteOpenHelper {

    /**
     * The table names are public so callers can pass them to getLoadInOutCount and
     * getLoadInOutCountByProduct. Those methods put the name straight into the SQL text, so it
     * must be one of these constants.
     */
    public static final String TABLE_DRAFT_CHECK = "checklist";
    public static final String TABLE_DRAFT_PRODUCT = "product";
    public static final String TABLE_DRAFT_DAMAGE = "damage";
    public static final String TABLE_ATTACHMENT_LOADIN = "attachmentsloadin";
    public static final String TABLE_ATTACHMENT_LOADOUT = "attachmentsloadout";
    public static final String TABLE_DRAFT_PRODUCT_LO = "productLo";
    public static final String TABLE_DRAFT_DAMAGE_LO = "damageLo";
    public static final String TABLE_OFFLINE_CHECK = "offlinecheck";
    public static final String TABLE_DRAFT_SEAL = "sealnumber";
    public static final String TABLE_DRAFT_DOCUMENT = "document";
    /**
     * This is the file name SQLiteOpenHelper opens, or creates, in the app's database directory.
     * Changing it starts a new, empty database and leaves the old file where it is.
     */
    static final String DATABASE_NAME = "dbschenker.db";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, and onUpgrade
     * drops every table, so all stored drafts, offline checklists and attachment rows are lost.
     * Any schema change still needs a new number, because onCreate only runs when the database
     * file does not yet exist.
     */
    static final int DATABASE_VERSION = 3;

    private final Context context;

    /**
     * The constructor only records the settings. SQLiteOpenHelper waits until the first
     * getReadableDatabase or getWritableDatabase call to create or open the file, and onCreate or
     * onUpgrade runs at that point.
     */
    public DraftDatabase(Context _context) {
        super(_context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = _context;
    }

    /**
     * Creates all ten tables in a new database file. Every column except the autoincrement _id is
     * text, so quantities, weights, temperatures and flags such as isvalid are stored and returned
     * as strings, and the helpers below parse them with Integer.parseInt or Float.parseFloat. The
     * read methods fetch columns by position, so the column order in these statements must stay in
     * step with the cursor indices used there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Checklist columns by position: selected 1, type 2, area 3, item 4, personnel 5, disofnon
        // 6, reqaction 7, comment 8, crit 9, attach 10.
        String Create_DRAFT_CHECK_DETAIL = "create table " + TABLE_DRAFT_CHECK + " (_id integer primary key autoincrement," +
                "selected text," + "type text," + "area text," + "item text," + "personnel text," +
                "disofnon text," + "reqaction text," + "comment text," + "crit text," + "attach text)";

        // Product columns by position: product 1, quantity 2, reqtemp 3, actualtemp 4, mtcno 5,
        // domestic 6, recieved 7, count 8, available 9, isDamage 10, damageid 11, pid 12,
        // total_qua 13, isNew 14, commodity 15.
        String Create_DRAFT_PRODUCT_DETAIL = "create table " + TABLE_DRAFT_PRODUCT + " (_id integer primary key autoincrement ," + "product" + " text," + "quantity" + " text," +
                "reqtemp" + " text," + "actualtemp" + " text," + "mtcno" + " text," + "domestic" + " text," + "recieved" + " text," + "count" + " text,"
                + "available" + " text," + "isDamage" + " text,"
                + "damageid" + " text," + "pid" + " text,"
                + "total_qua" + " text," + "isNew" + " text,"
                + "commodity" + " text)";


        // Same layout as product up to total_qua at 13, but with no isNew column. Commodity
        // therefore sits at 14 and loadouttemp at 15, and the productLo readers take those shifted
        // positions.
        String Create_DRAFT_PRODUCT_DETAIL_LO = "create table " + TABLE_DRAFT_PRODUCT_LO + " (_id integer primary key autoincrement," + "product" + " text," + "quantity" + " text," +
                "reqtemp" + " text," + "actualtemp" + " text," + "mtcno" + " text," + "domestic" + " text," + "recieved" + " text," + "count" + " text,"
                + "available" + " text," + "isDamage" + " text,"
                + "damageid" + " text," + "pid" + " text,"
                + "total_qua" + " text," + "commodity" + " text," + "loadouttemp" + " text)";


        // Damage columns by position: code 1, recording 2, cartons 3, comments 4, attachement 5,
        // damageid 6, damagequantity 7, did 8, isvalid 9, newdamage 10, damageweight 11. The
        // damageid value ties a damage row to the product row that holds the same damageid.
        String Create_DRAFT_DAMAGE_DETAIL = "create table " + TABLE_DRAFT_DAMAGE + " (_id integer primary key autoincrement," +
                "code text," + "recording text," + "cartons text," + "comments text," + "attachement text," + "damageid text,"
                + "damagequantity text,"
                + "did text,"
                + "isvalid text,"
                + "newdamage text,"
                + "damageweight text"// damage weight
                + ")";

        // The extra newdamageLo column at 11 pushes damageweight to 12. That is why the damageLo
        // readers take the weight from index 12 rather than 11, and getAllValidDamageLo filters on
        // newdamageLo.
        String Create_DRAFT_DAMAGE_DETAIL_LO = "create table " + TABLE_DRAFT_DAMAGE_LO + " (_id integer primary key autoincrement," +
                "code text," + "recording text," + "cartons text," + "comments text," + "attachement text," + "damageid text,"
                + "damagequantity text,"
                + "did text,"
                + "isvalid text,"
                + "newdamage text,"
                + "newdamageLo text,"
                + "damageweight text" // damage weight
                + ")";

        String Create_DRAFT_SEAL = "create table " + TABLE_DRAFT_SEAL + " (_id integer primary key autoincrement," +
                "container text," + "sealtype text," + "sealnumber text," + "containertype text)";

        // draftxml holds a whole checklist as a single string. selectOfflineData lists only _id,
        // date and branch, and getOfflineChecklist fetches draftxml for chosen ids.
        String Create_OFFLINE_CHECK_DETAIL = "create table " + TABLE_OFFLINE_CHECK + "(_id integer primary key autoincrement," +
                "date text," + "branch text," + "draftxml text)";

        // The document table and both attachment tables share the layout _id, type, image, date.
        // Their readers use one loop shape, and in each of them the JSON key Selected carries the
        // type column.
        String Create_DRAFT_DOCUMENT_DETAIL = "create table " + TABLE_DRAFT_DOCUMENT + "(_id integer primary key autoincrement," +
                "type text," + "image text," + "date text)";

        String Create_ATTACHEMENT_LOADIN_DETAIL = "create table " + TABLE_ATTACHMENT_LOADIN + "(_id integer primary key autoincrement," +
                "type text," + "image text," + "date text)";


        String Create_ATTACHEMENT_LOADOUT_DETAIL = "create table " + TABLE_ATTACHMENT_LOADOUT + "(_id integer primary key autoincrement," +
                "type text," + "image text," + "date text)";
        // create tables
        db.execSQL(Create_DRAFT_CHECK_DETAIL);
        db.execSQL(Create_DRAFT_PRODUCT_DETAIL);
        db.execSQL(Create_DRAFT_DAMAGE_DETAIL);
        db.execSQL(Create_DRAFT_DAMAGE_DETAIL_LO);
        db.execSQL(Create_DRAFT_PRODUCT_DETAIL_LO);
        db.execSQL(Create_OFFLINE_CHECK_DETAIL);
        db.execSQL(Create_DRAFT_SEAL);
        db.execSQL(Create_DRAFT_DOCUMENT_DETAIL);
        db.execSQL(Create_ATTACHEMENT_LOADIN_DETAIL);
        db.execSQL(Create_ATTACHEMENT_LOADOUT_DETAIL);

    }

    /**
     * Every version change is handled the same way, whatever oldVersion and newVersion are: all
     * ten tables are dropped and onCreate rebuilds them empty. Going from version 2 to 3 therefore
     * keeps no rows. A table added to onCreate also needs its DROP line here, because the create
     * statements have no IF NOT EXISTS and would fail on a table that survived.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DRAFT_CHECK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DRAFT_PRODUCT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DRAFT_DAMAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DRAFT_DAMAGE_LO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DRAFT_PRODUCT_LO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFLINE_CHECK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DRAFT_SEAL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DRAFT_DOCUMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATTACHMENT_LOADIN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATTACHMENT_LOADOUT);
        onCreate(db);
    }

    /* Count the rows of the given table*/
    public int getLoadInOutCount(String getTablename) {
        // Loads every row only to read the cursor's count. The table name is spliced into the
        // query, so it must be one of the TABLE_ constants. Both the cursor and the database are
        // closed before returning.
        String countQuery = "SELECT  * FROM " + getTablename;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        db.close();
        return cnt;
    }

    public int getLoadInOutCountByProduct(String getTablename, String damageId) {
        // Counts rows whose damageid equals damageId, so the table must have a damageid column:
        // product, productLo, damage or damageLo. The value is bound as a parameter.
        // String.valueOf turns a null argument into the text null, which matches only rows storing
        // that text. For example, two damage rows carrying the same damageid give 2.
        String countQuery = "SELECT  * FROM " + getTablename + "  Where  damageid =  ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(damageId)});
        int cnt = cursor.getCount();
        cursor.close();
        db.close();
        return cnt;
    }

    /* Add the maintenance check list
    * If the data store sucessfully, it return last inserted value.Otherwise return -1*/
    public long AddMaintenance(ContentValues contentValues) {
        // The return value is whatever SQLiteDatabase.insert gives. Unknown column keys in
        // contentValues make insert log the error and return -1 rather than throw. The database is
        // left open, unlike in the read and delete helpers.
        long rowInserted;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        rowInserted = sqLiteDatabase.insert(TABLE_DRAFT_CHECK, null, contentValues);
        return rowInserted;
    }

    /* Add a load-in damage.
    * If the data store sucessfully, it return last inserted value.Otherwise return -1*/
    public long AddDamage(ContentValues contentValues) {
        // Inserts into the damage table. The ContentValues should carry the damageid of the
        // product it belongs to, because the count, sum and quantity helpers find damages only
        // through that column.
        long rowInserted;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        rowInserted = sqLiteDatabase.insert(TABLE_DRAFT_DAMAGE, null, contentValues);
        return rowInserted;
    }

    /* Add a load-out damage.
    * If the data store sucessfully, it return last inserted value.Otherwise return -1*/
    public long AddDamageLo(ContentValues contentValues) {
        // Inserts into damageLo. getAllValidDamageLo checks only rows whose newdamageLo is the
        // text true, so that value decides whether a row takes part in validation.
        long rowInserted;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        rowInserted = sqLiteDatabase.insert(TABLE_DRAFT_DAMAGE_LO, null, contentValues);
        return rowInserted;
    }

    /**
     * Inserts into the document table. The result is the new _id, -1 when insert reports a
     * failure, or 0 when insert throws, because the catch leaves the initial value unchanged. Both
     * 0 and -1 therefore mean that no row was added.
     */
    public long AddDocument(ContentValues contentValues) {
        long rowInserted = 0;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            rowInserted = sqLiteDatabase.insert(TABLE_DRAFT_DOCUMENT, null, contentValues);
        } catch (Exception e) {

        }
        return rowInserted;
    }

    /**
     * draftId is placed inside IN (...) exactly as given. A single id such as 4 removes one row,
     * and a comma-separated list such as 4,9 removes both rows. Any SQL error is swallowed, and
     * the database is closed either way.
     */
    public void deleteselectedImage(String draftId) {
        String deleteQuery = "DELETE  FROM " + TABLE_DRAFT_DOCUMENT + "  Where  _id in (" + draftId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.execSQL(deleteQuery);
        } catch (Exception e) {
        }
        db.close();
    }

    /**
     * Empties the document table. Because _id is AUTOINCREMENT, new rows keep numbering above the
     * highest id used before the delete. Errors are ignored.
     */
    public void deleteAllDocuments() {
        try {
            String deleteQuery = "DELETE FROM " + TABLE_DRAFT_DOCUMENT;
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(deleteQuery);
            db.close();
        } catch (Exception e) {

        }
    }

    /**
     * Returns one JSONObject per document row, in the order the query yields them, with the keys
     * ID, Selected (the type column), Image and Date. An empty table gives an empty array. A
     * JSONException drops only that row, and the loop carries on.
     */
    public JSONArray getAllDocuments() {
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_DOCUMENT;
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String selected = cursor.getString(1);
                String image = cursor.getString(2);
                String date = cursor.getString(3);
                try {

                    js.put("ID", id);
                    js.put("Selected", selected);
                    js.put("Image", image);
                    js.put("Date", date);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /* Get all the checklist rows*/
    public JSONArray getAllValuesCheckList() {
        // Builds one object per checklist row. Several keys differ from the column names: Heading
        // is type, Equipment is item, Pers is personnel, Dis is disofnon, Req is reqaction and Com
        // is comment. JSONObject.put with a null value removes the key, so a null column simply
        // leaves that key out of the object.
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_CHECK;
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String selected = cursor.getString(1);
                String head = cursor.getString(2);
                String area = cursor.getString(3);
                String equipment = cursor.getString(4);
                String Pers = cursor.getString(5);
                String dis = cursor.getString(6);
                String Req = cursor.getString(7);
                String com1 = cursor.getString(8);
                String crit = cursor.getString(9);
                String attach = cursor.getString(10);
                try {

                    js.put("ID", id);
                    js.put("Selected", selected);
                    js.put("Heading", head);
                    js.put("Area", area);
                    js.put("Equipment", equipment);
                    js.put("Pers", Pers);
                    js.put("Dis", dis);
                    js.put("Req", Req);
                    js.put("Com", com1);
                    js.put("Crit", crit);
                    js.put("attach", attach);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /**
     * Uses the same IN-list form as deleteselectedImage but has no catch, so an SQL error reaches
     * the caller.
     */
    public void deleteselectedDraftCheck(String draftId) {
        String deleteQuery = "DELETE  FROM " + TABLE_DRAFT_CHECK + "  Where  _id in (" + draftId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Clears every checklist row, whatever its selected value. deleteselectedAllDamage(String)
     * clears only the rows with one selected value.
     */
    public void deleteselectedAllCheck() {
        String deleteQuery = "DELETE FROM " + TABLE_DRAFT_CHECK;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Reads the attach column of the checklist rows named in the id list. The loop overwrites
     * result on each row, so with a list such as 2,5 the value of the last row the cursor yields
     * is returned. No match, or a query error, gives an empty string, while a stored null attach
     * value comes back as null.
     */
    public String getImageFromId(String id) {
        String result = "";
        String selectQuery = "SELECT attach FROM " + TABLE_DRAFT_CHECK + "  Where  _id in (" + id + ")";
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        try {
            Cursor cursor = writableDatabase.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Applies the same pattern to the document table's image column. The last matching row wins,
     * and no match gives an empty string.
     */
    public String getDocumentFromId(String id) {
        String result = "";
        String selectQuery = "SELECT image FROM " + TABLE_DRAFT_DOCUMENT + "  Where  _id in (" + id + ")";
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        try {
            Cursor cursor = writableDatabase.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /* Get all the load-in damages*/
    public JSONArray getAllValuesDamageList() {
        // Reads only positions 0 to 7, so did, isvalid, newdamage and damageweight are absent from
        // these objects. getAllValuesDamageListUsingId includes them.
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_DAMAGE;
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String code = cursor.getString(1);
                String recordings = cursor.getString(2);
                String cartons = cursor.getString(3);
                String com1 = cursor.getString(4);
                String attach = cursor.getString(5);
                String damageId = cursor.getString(6);
                String Damagequantity = cursor.getString(7);
                try {

                    js.put("ID", id);
                    js.put("Code", code);
                    js.put("Recordings", recordings);
                    js.put("Cartons", cartons);
                    js.put("Com", com1);
                    js.put("attach", attach);
                    js.put("DamageId", damageId);
                    js.put("damagequantity", Damagequantity);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /* Get the load-in damages of the given damage id*/
    public JSONArray getAllValuesDamageListUsingId(String damageId) {
        // Matches the damageid link column rather than _id, so the result is every damage of one
        // product. All twelve columns are exported. The weight key here is DamageWeight, while the
        // damageLo reader below uses Damageweight, so consumers must use the spelling that matches
        // the table.
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_DAMAGE + "  Where  damageid =  ?";
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(damageId)});
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String code = cursor.getString(1);
                String recordings = cursor.getString(2);
                String cartons = cursor.getString(3);
                String com1 = cursor.getString(4);
                String attach = cursor.getString(5);
                String DamageId = cursor.getString(6);
                String Damagequantity = cursor.getString(7);
                String DId = cursor.getString(8);
                String isvalid = cursor.getString(9);
                String newDamage = cursor.getString(10);
                String DamageWeight = cursor.getString(11);
                try {

                    js.put("ID", id);
                    js.put("Code", code);
                    js.put("Recordings", recordings);
                    js.put("Cartons", cartons);
                    js.put("Com", com1);
                    js.put("attach", attach);
                    js.put("DamageId", DamageId);
                    js.put("damagequantity", Damagequantity);
                    js.put("DId", DId);
                    js.put("isvalid", isvalid);
                    js.put("NewDamage", newDamage);
                    js.put("DamageWeight", DamageWeight);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /* Get the load-out damages of the given damage id*/
    public JSONArray getAllValuesDamageListLoUsingId(String damageId) {
        // Exports thirteen values because of the extra newdamageLo column at 11. The keys
        // NewdamageLo and Damageweight differ in case from the corresponding keys of the damage
        // reader.
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  damageid =  ?";
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(damageId)});
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String code = cursor.getString(1);
                String recordings = cursor.getString(2);
                String cartons = cursor.getString(3);
                String com1 = cursor.getString(4);
                String attach = cursor.getString(5);
                String DamageId = cursor.getString(6);
                String Damagequantity = cursor.getString(7);
                String DId = cursor.getString(8);
                String isvalid = cursor.getString(9);
                String newDamage = cursor.getString(10);
                String newdamageLo = cursor.getString(11);
                String Damageweight = cursor.getString(12);
                try {

                    js.put("ID", id);
                    js.put("Code", code);
                    js.put("Recordings", recordings);
                    js.put("Cartons", cartons);
                    js.put("Com", com1);
                    js.put("attach", attach);
                    js.put("DamageId", DamageId);
                    js.put("damagequantity", Damagequantity);
                    js.put("DId", DId);
                    js.put("isvalid", isvalid);
                    js.put("NewDamage", newDamage);
                    js.put("NewdamageLo", newdamageLo);
                    js.put("Damageweight", Damageweight);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }


    /**
     * Deletes damage rows by an _id list. deleteselectedAllDamageUsingId, by contrast, deletes
     * every damage carrying one damageid link value.
     */
    public void deleteselectedDraftDamage(String draftId) {
        String deleteQuery = "DELETE  FROM " + TABLE_DRAFT_DAMAGE + "  Where  _id in (" + draftId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Empties the damage table. The overload that takes a String works on the checklist table
     * instead.
     */
    public void deleteselectedAllDamage() {
        String deleteQuery = "DELETE FROM " + TABLE_DRAFT_DAMAGE;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Removes every damage linked to one product through damageid. The value is bound, so it is
     * matched as one literal, and a comma-separated string is not split into several ids.
     * deleteselectedProductDamage issues the same delete.
     */
    public void deleteselectedAllDamageUsingId(String damageId) {
        String deleteQuery = "DELETE FROM " + TABLE_DRAFT_DAMAGE + "  Where  damageid =  ?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery, new Object[]{String.valueOf(damageId)});
        db.close();
    }

    /**
     * Does the same for damageLo and matches deleteselectedProductDamageLo.
     */
    public void deleteselectedAllDamageUsingIdLo(String damageId) {
        String deleteQuery = "DELETE FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  damageid =  ?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery, new Object[]{String.valueOf(damageId)});
        db.close();
    }

    /**
     * Inserts into the product table. The row's damageid becomes the key that the damage rows and
     * the quantity helpers use, and available is the count that updateAvalibaleQuantity and its
     * _add mirror rewrite.
     */
    public long AddProduct(ContentValues contentValues) {
        long rowInserted;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        rowInserted = sqLiteDatabase.insert(TABLE_DRAFT_PRODUCT, null, contentValues);
        return rowInserted;
    }

    /**
     * Reports whether no product row holds the given value in its damageid column. It returns true
     * when the count is zero and false when at least one row matches. Any exception also returns
     * false, so a failed query cannot be told apart from a value that is already in use.
     */
    public boolean checkProductName(String product) {
        boolean result = false;
        try {
            String countQuery = "SELECT  * FROM " + TABLE_DRAFT_PRODUCT
                    + " Where damageid = ? ";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(product)});

            int cnt = cursor.getCount();

            cursor.close();
            db.close();
            if (cnt <= 0) {
                return true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Runs the same check against productLo: true only when the query succeeds and finds no row
     * with that damageid.
     */
    public boolean checkProductNameLo(String product) {
        boolean result = false;
        try {
            String countQuery = "SELECT  * FROM " + TABLE_DRAFT_PRODUCT_LO
                    + " Where damageid = ? ";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(product)});

            int cnt = cursor.getCount();

            cursor.close();
            db.close();
            if (cnt <= 0) {
                return true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Like getAllValuesDamageList, this reads positions 0 to 7 only, so isvalid, the two
     * new-damage flags and the weight are not exported.
     */
    public JSONArray getAllValuesDamageListLo() {
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_DAMAGE_LO;
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String code = cursor.getString(1);
                String recordings = cursor.getString(2);
                String cartons = cursor.getString(3);
                String com1 = cursor.getString(4);
                String attach = cursor.getString(5);
                String DamageId = cursor.getString(6);
                String Damagequantity = cursor.getString(7);
                try {

                    js.put("ID", id);
                    js.put("Code", code);
                    js.put("Recordings", recordings);
                    js.put("Cartons", cartons);
                    js.put("Com", com1);
                    js.put("attach", attach);
                    js.put("DamageId", DamageId);
                    js.put("damagequantity", Damagequantity);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /**
     * Deletes damageLo rows by an _id list. There is no catch, so SQL errors reach the caller.
     */
    public void deleteselectedDraftDamageLo(String draftId) {
        String deleteQuery = "DELETE  FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  _id in (" + draftId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Empties damageLo. No other table is touched, so productLo rows stay.
     */
    public void deleteselectedAllDamageLo() {
        String deleteQuery = "DELETE FROM " + TABLE_DRAFT_DAMAGE_LO;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Inserts into productLo and returns the new _id or -1. The database is left open, as in the
     * other Add methods.
     */
    public long AddProductLo(ContentValues contentValues) {
        long rowInserted;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        rowInserted = sqLiteDatabase.insert(TABLE_DRAFT_PRODUCT_LO, null, contentValues);
        return rowInserted;
    }

    /**
     * Clears product rows only. There is no foreign key, so their damage rows stay until a damage
     * delete removes them.
     */
    public void deleteselectedAllProduct() {
        String deleteQuery = "DELETE FROM " + TABLE_DRAFT_PRODUCT;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Deletes product rows by an _id list. Damage rows that shared their damageid are not removed.
     */
    public void deleteselectedDraftProduct(String draftId) {
        String deleteQuery = "DELETE  FROM " + TABLE_DRAFT_PRODUCT + "  Where  _id in (" + draftId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Runs the same statement as deleteselectedAllDamageUsingId: every damage with this damageid
     * goes.
     */
    public void deleteselectedProductDamage(String damageId) {
        String deleteQuery = "DELETE  FROM " + TABLE_DRAFT_DAMAGE + "  Where  damageid =  ?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery, new Object[]{String.valueOf(damageId)});
        db.close();
    }

    /**
     * Runs the same statement as deleteselectedAllDamageUsingIdLo, on damageLo.
     */
    public void deleteselectedProductDamageLo(String damageId) {
        String deleteQuery = "DELETE  FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  damageid =  ?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery, new Object[]{String.valueOf(damageId)});
        db.close();
    }

    /**
     * Empties productLo. damageLo rows are left in place.
     */
    public void deleteselectedAllProductLo() {
        String deleteQuery = "DELETE FROM " + TABLE_DRAFT_PRODUCT_LO;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Deletes productLo rows by an _id list, using the IN form of the other id-list deletes.
     */
    public void deleteselectedDraftProductLo(String draftId) {
        String deleteQuery = "DELETE  FROM " + TABLE_DRAFT_PRODUCT_LO + "  Where  _id in (" + draftId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    /* Get all the product detail in loadIn*/
    public JSONArray getAllValuesProductList() {
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_PRODUCT;
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String product = cursor.getString(1);
                // The Quantity key is filled from position 8, the count column, and the weight key
                // from position 2, the quantity column. The other keys follow the columns, with
                // Export taken from domestic, Damage from isDamage and Totalquantity from
                // total_qua.
                String quantity = cursor.getString(8);
                String req = cursor.getString(3);
                String actual = cursor.getString(4);
                String mtc = cursor.getString(5);
                String export = cursor.getString(6);
                String rec = cursor.getString(7);
                String weight = cursor.getString(2);
                String available = cursor.getString(9);
                String Damage = cursor.getString(10);
                String DamageId = cursor.getString(11);
                String PId = cursor.getString(12);
                String total_quantity = cursor.getString(13);
                String isNew = cursor.getString(14);
                String Commodity = cursor.getString(15);
                try {

                    js.put("ID", id);
                    js.put("Product", product);
                    js.put("Quantity", quantity);
                    js.put("Req", req);
                    js.put("Actual", actual);
                    js.put("Mtc", mtc);
                    js.put("Export", export);
                    js.put("Recieved", rec);
                    js.put("weight", weight);
                    js.put("available", available);
                    js.put("Damage", Damage);
                    js.put("DamageId", DamageId);
                    js.put("PId", PId);
                    js.put("Totalquantity", total_quantity);
                    js.put("IsNew", isNew);
                    js.put("Commodity", Commodity);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /* Get all the product detail in loadOut*/
    public JSONArray getAllValuesProductListLo() {
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_PRODUCT_LO;
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String product = cursor.getString(1);
                // Positions 0 to 13 map exactly as in the product reader. Commodity and
                // LoadOutTemp come from 14 and 15, because productLo has no isNew column and so
                // exports no IsNew key.
                String quantity = cursor.getString(8);
                String req = cursor.getString(3);
                String actual = cursor.getString(4);
                String mtc = cursor.getString(5);
                String export = cursor.getString(6);
                String rec = cursor.getString(7);
                String weight = cursor.getString(2);
                String available = cursor.getString(9);
                String Damage = cursor.getString(10);
                String DamageId = cursor.getString(11);
                String PId = cursor.getString(12);
                String total_quantity = cursor.getString(13);
                String Commodity = cursor.getString(14);
                String LoadOutTemp = cursor.getString(15);
                try {

                    js.put("ID", id);
                    js.put("Product", product);
                    js.put("Quantity", quantity);
                    js.put("Req", req);
                    js.put("Actual", actual);
                    js.put("Mtc", mtc);
                    js.put("Export", export);
                    js.put("Recieved", rec);
                    js.put("weight", weight);
                    js.put("available", available);
                    js.put("Damage", Damage);
                    js.put("DamageId", DamageId);
                    js.put("PId", PId);
                    js.put("Totalquantity", total_quantity);
                    js.put("Commodity", Commodity);
                    js.put("LoadOutTemp", LoadOutTemp);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /* Get Count the checklist*/
    public int getSelectedCheckList(String type) {
        // Counts checklist rows whose selected column equals type exactly; the comparison is bound
        // and case-sensitive. A thrown exception leaves the count at 0, so an error looks like an
        // empty result.
        int cnt = 0;
        try {
            String countQuery = "SELECT  * FROM " + TABLE_DRAFT_CHECK
                    + " Where selected = ? ";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(type)});

            cnt = cursor.getCount();

            cursor.close();
            db.close();
        } catch (Exception e) {

        }
        // return count
        return cnt;
    }

    /* Delete the checklist rows with the given selected value*/
    public void deleteselectedAllDamage(String type) {
        // Despite sharing its name with the no-argument damage delete, this removes checklist rows
        // whose selected column equals type. Errors are ignored.
        try {
            String deleteQuery = "DELETE FROM " + TABLE_DRAFT_CHECK
                    + " Where selected = ? ";
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(deleteQuery, new Object[]{String.valueOf(type)});
            db.close();
        } catch (Exception e) {

        }
    }

    /* Get the checklist rows with the selected ids*/
    public JSONArray getAllValuesCheckListFromId(String _id) {
        // Produces the same keys as getAllValuesCheckList, limited to the rows in the _id list.
        // The query has no ORDER BY, so the order of ids in the list does not set the order of the
        // result.
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_CHECK + "  Where  _id in (" + _id + ")";
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String selected = cursor.getString(1);
                String head = cursor.getString(2);
                String area = cursor.getString(3);
                String equipment = cursor.getString(4);
                String Pers = cursor.getString(5);
                String dis = cursor.getString(6);
                String Req = cursor.getString(7);
                String com1 = cursor.getString(8);
                String crit = cursor.getString(9);
                String attach = cursor.getString(10);
                try {

                    js.put("ID", id);
                    js.put("Selected", selected);
                    js.put("Heading", head);
                    js.put("Area", area);
                    js.put("Equipment", equipment);
                    js.put("Pers", Pers);
                    js.put("Dis", dis);
                    js.put("Req", Req);
                    js.put("Com", com1);
                    js.put("Crit", crit);
                    js.put("attach", attach);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /* Get the load-in damages with the selected ids*/
    public JSONArray getAllValuesDamageListFromId(String _id) {
        // Exports only code, recording, cartons, comments, damagequantity (7) and damageweight
        // (11), under the key DamageWeight. The attachment, link and flag columns are left out.
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_DAMAGE + "  Where  _id in (" + _id + ")";
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String code = cursor.getString(1);
                String recordings = cursor.getString(2);
                String cartons = cursor.getString(3);
                String com1 = cursor.getString(4);
                String Damagequantity = cursor.getString(7);
                String DamageWeight = cursor.getString(11);
                try {

                    js.put("ID", id);
                    js.put("Code", code);
                    js.put("Recordings", recordings);
                    js.put("Cartons", cartons);
                    js.put("Com", com1);
                    js.put("damagequantity", Damagequantity);
                    js.put("DamageWeight", DamageWeight);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    public JSONArray getAllValuesDamageListFromIdLo(String _id) {
        // Takes the weight from position 12 because of the extra newdamageLo column, and exports
        // it under Damageweight.
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  _id in (" + _id + ")";
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String code = cursor.getString(1);
                String recordings = cursor.getString(2);
                String cartons = cursor.getString(3);
                String com1 = cursor.getString(4);
                String Damagequantity = cursor.getString(7);
                String Damageweight = cursor.getString(12);
                try {

                    js.put("ID", id);
                    js.put("Code", code);
                    js.put("Recordings", recordings);
                    js.put("Cartons", cartons);
                    js.put("Com", com1);
                    js.put("damagequantity", Damagequantity);
                    js.put("Damageweight", Damageweight);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /* Get the load-in products with the selected ids*/
    public JSONArray getAllValuesProductList(String _id) {
        // As in the no-argument reader, Quantity comes from count (8) and weight from quantity
        // (2). Here, though, available is exported as avi_quantity, and the Damage, DamageId, PId
        // and IsNew keys are absent.
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_PRODUCT + "  Where  _id in (" + _id + ")";
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String product = cursor.getString(1);
                String weight = cursor.getString(2);
                String req = cursor.getString(3);
                String actual = cursor.getString(4);
                String mtc = cursor.getString(5);
                String export = cursor.getString(6);
                String rec = cursor.getString(7);
                String quantity = cursor.getString(8);
                String Aviquantity = cursor.getString(9);
                String total_quantity = cursor.getString(13);
                String Commodity = cursor.getString(15);
                try {

                    js.put("ID", id);
                    js.put("Product", product);
                    js.put("Quantity", quantity);
                    js.put("Req", req);
                    js.put("Actual", actual);
                    js.put("Mtc", mtc);
                    js.put("Export", export);
                    js.put("Recieved", rec);
                    js.put("weight", weight);
                    js.put("avi_quantity", Aviquantity);
                    js.put("Totalquantity", total_quantity);
                    js.put("Commodity", Commodity);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /* Get all the product detail with selected id in LoadOut*/
    public JSONArray getAllValuesProductListLo(String _id) {
        // Mirrors the id-list product reader for productLo, taking Commodity from 14 and adding
        // LoadOutTemp from 15.
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_PRODUCT_LO + "  Where  _id in (" + _id + ")";
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String product = cursor.getString(1);
                String weight = cursor.getString(2);
                String req = cursor.getString(3);
                String actual = cursor.getString(4);
                String mtc = cursor.getString(5);
                String export = cursor.getString(6);
                String rec = cursor.getString(7);
                String quantity = cursor.getString(8);
                String Aviquantity = cursor.getString(9);
                String total_quantity = cursor.getString(13);
                String Commodity = cursor.getString(14);
                String LoadOutTemp = cursor.getString(15);
                try {

                    js.put("ID", id);
                    js.put("Product", product);
                    js.put("Quantity", quantity);
                    js.put("Req", req);
                    js.put("Actual", actual);
                    js.put("Mtc", mtc);
                    js.put("Export", export);
                    js.put("Recieved", rec);
                    js.put("weight", weight);
                    js.put("avi_quantity", Aviquantity);
                    js.put("Totalquantity", total_quantity);
                    js.put("Commodity", Commodity);
                    js.put("LoadOutTemp", LoadOutTemp);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /* Store an offline checklist; returns the row id or -1*/
    public long AddOfflineCheck(ContentValues contentValues) {
        // The date and branch columns set in contentValues are what selectOfflineData later lists
        // and filters on. The whole checklist belongs in draftxml.
        long rowInserted;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        rowInserted = sqLiteDatabase.insert(TABLE_OFFLINE_CHECK, null, contentValues);
        return rowInserted;
    }

    /* Pass the branch and return the draft id and time from offlinecheck*/
    public JSONArray selectOfflineData(String _branch) {
        // Matches branch exactly as a bound value. Each object carries ID, Date and Branch but not
        // draftxml; passing an ID to getOfflineChecklist returns the stored checklist. Exceptions
        // are swallowed, and the array built so far is returned.
        String selectQuery = "SELECT * FROM " + TABLE_OFFLINE_CHECK + " Where branch = ? ";
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(_branch)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    JSONObject js = new JSONObject();
                    String id = cursor.getString(0);
                    String date = cursor.getString(1);
                    String branch = cursor.getString(2);
                    try {

                        js.put("ID", id);
                        js.put("Date", date);
                        js.put("Branch", branch);
                        array.put(js);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            db.close();
        } catch (Exception e) {

        }
        return array;

    }

    /* Get the chekcklist from offlinecheck drafttable. Pass the draftid and get checklist from offlinecheck table*/
    public String getOfflineChecklist(String id) {
        // id goes into the IN list as text. The draftxml of the last matching row is returned, and
        // no match or an error gives an empty string.
        String result = "";
        String selectQuery = "SELECT draftxml FROM " + TABLE_OFFLINE_CHECK + "  Where  _id in (" + id + ")";
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        try {
            Cursor cursor = writableDatabase.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Delete the offline checklists with the given ids
    public void deleteOfflineChecklist(String id) {
        // Accepts one id or a comma-separated list, such as 3,8, and removes those offline
        // checklists. Errors are ignored.
        try {
            String deleteQuery = "DELETE  FROM " + TABLE_OFFLINE_CHECK + "  Where  _id in (" + id + ")";
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(deleteQuery);
            db.close();
        } catch (Exception e) {

        }
    }

    /**
     * Unlike the other insert methods, this returns nothing and closes the database, so the caller
     * cannot see whether the insert added a row.
     */
    public void addSealNumber(ContentValues contentValues) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.insert(TABLE_DRAFT_SEAL, null, contentValues);
            db.close();
        } catch (Exception e) {

        }
    }

    /**
     * Exports positions 0 to 4 under the keys ID, Container, SealType, SealNumber and
     * ContainerType.
     */
    public JSONArray getAllSealNumber() {
        String selectQuery = "SELECT * FROM " + TABLE_DRAFT_SEAL;
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String container = cursor.getString(1);
                String seal_type = cursor.getString(2);
                String seal_number = cursor.getString(3);
                String container_type = cursor.getString(4);
                try {

                    js.put("ID", id);
                    js.put("Container", container);
                    js.put("SealType", seal_type);
                    js.put("SealNumber", seal_number);
                    js.put("ContainerType", container_type);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /**
     * Empties the seal table. AUTOINCREMENT keeps later ids above the highest one already used.
     */
    public void deleteAllSeal() {
        String deleteQuery = "DELETE FROM " + TABLE_DRAFT_SEAL;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Deletes seal rows by an _id list, with no catch around the delete.
     */
    public void deleteSealNumber(String draftId) {
        String deleteQuery = "DELETE  FROM " + TABLE_DRAFT_SEAL + "  Where  _id in (" + draftId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    /**
     * Sets isvalid on the damage rows whose _id is in the list. Despite the parameter name, the
     * comparison is against _id, not the damageid link column. value is bound and stored as text,
     * and getAllValidDamage later compares it with true, ignoring case.
     */
    public void upDateDamage(String damageid, String value) {
        try {
            String updateQuery = "UPDATE  " + TABLE_DRAFT_DAMAGE + "  Set isvalid= ?   Where  _id in (" + damageid + ")";
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(updateQuery, new Object[]{String.valueOf(value)});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same for damageLo. getAllValidDamageLo reads isvalid only on rows whose newdamageLo
     * is true.
     */
    public void upDateDamage_lo(String damageid, String value) {
        try {
            String updateQuery = "UPDATE  " + TABLE_DRAFT_DAMAGE_LO + "  Set isvalid= ?   Where  _id in (" + damageid + ")";
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(updateQuery, new Object[]{String.valueOf(value)});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a damage's pieces onto its product's available count. It reads available from the first
     * product row whose damageid equals productname, reads damagequantity from the damage row with
     * _id damageId, and stores their sum on every product row with that damageid. For example,
     * available 10 and damagequantity 3 store 13. If either row is missing, its string stays
     * empty, Integer.parseInt throws, the catch prints it, and nothing is written.
     */
    public void updateAvalibaleQuantity(String productname, String damageId) {
        // get the avalibalequantity and damage quantity
        String selectQuery = "";
        String netQuantity = "";
        String damagequantity="";
        Cursor cursor;
        try {
            selectQuery = "SELECT available FROM " + TABLE_DRAFT_PRODUCT + "  Where  damageid =  ?";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productname)});
            if (cursor.moveToFirst()) {
                    netQuantity = cursor.getString(0);
            }
            // damageId is spliced into the IN list. With several ids, only the first row the
            // cursor returns supplies the quantity.
            selectQuery = "SELECT damagequantity FROM " + TABLE_DRAFT_DAMAGE + "  Where  _id in (" + damageId + ")";
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                damagequantity = cursor.getString(0);
            }

            int _netQuantity = Integer.parseInt(netQuantity);
            int _damagequantity = Integer.parseInt(damagequantity);

            int quantity = _netQuantity + _damagequantity;

            // The sum is written into the SQL as a quoted text literal, which matches the text
            // column type. Only the damageid value is bound.
            String updateQuery = "UPDATE  " + TABLE_DRAFT_PRODUCT + "  Set available= '" + quantity + "'   Where  damageid =  ?";
            db.execSQL(updateQuery, new Object[]{String.valueOf(productname)});
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors updateAvalibaleQuantity but subtracts: available 10 and damagequantity 3 store 7.
     * Nothing keeps the result at or above zero, so available 2 and damagequantity 3 store -1.
     */
    public void updateAvalibaleQuantity_add(String productname, String damageId) {
        // get the avalibalequantity and damage quantity
        String selectQuery = "";
        String netQuantity = "";
        String damagequantity="";
        Cursor cursor;
        try {
            selectQuery = "SELECT available FROM " + TABLE_DRAFT_PRODUCT + "  Where  damageid =  ?";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productname)});
            if (cursor.moveToFirst()) {
                netQuantity = cursor.getString(0);
            }
            selectQuery = "SELECT damagequantity FROM " + TABLE_DRAFT_DAMAGE + "  Where  _id in (" + damageId + ")";
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                damagequantity = cursor.getString(0);
            }

            int _netQuantity = Integer.parseInt(netQuantity);
            int _damagequantity = Integer.parseInt(damagequantity);

            int quantity = _netQuantity - _damagequantity;

            String updateQuery = "UPDATE  " + TABLE_DRAFT_PRODUCT + "  Set available= '" + quantity + "'   Where  damageid =  ?";
            db.execSQL(updateQuery, new Object[]{String.valueOf(productname)});
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtracts one damage's pieces and weight from the totals shown on SaveDraftLoadinActivity,
     * LoadinActivity and LoadInHistoricalViewer. The product row's quantity value is parsed and
     * the result discarded, but an empty or non-numeric value throws and ends the method before
     * any screen changes. Because the method calls setText on views, it has to run on the UI
     * thread.
     */
    public void updateTotalPieceWeight(String productname, String damageId) {
        // get the avalibalequantity and damage quantity
        String selectQuery = "";
        String netWeight = "";
        String damageWeight = "";
        String damagequantity="";
        Cursor cursor;
        try {
            selectQuery = "SELECT available,quantity FROM " + TABLE_DRAFT_PRODUCT + "  Where  damageid =  ?";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productname)});
            if (cursor.moveToFirst()) {
                cursor.getString(0);
                netWeight = cursor.getString(1);
            }
            // SQLite matches column names without regard to case, so damageWeight here reads the
            // damageweight column. The damage row is found by _id, not by the damageid link.
            selectQuery = "SELECT damagequantity,damageWeight FROM " + TABLE_DRAFT_DAMAGE + "  Where  _id in (" + damageId + ")";
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                damagequantity = cursor.getString(0);
                damageWeight = cursor.getString(1);
            }

            int _damagequantity = Integer.parseInt(damagequantity);
            Float.parseFloat(netWeight);
            float _damageWeight = Float.parseFloat(damageWeight);


            // updatre total pieces and weight
            try {
                // Each screen is updated in its own try, so a screen whose static views are null
                // or hold non-numeric text is skipped while the others still run. For example,
                // totalPieces 20 and a damage of 3 pieces show 17.
                int TotalPieces = Integer.parseInt(SaveDraftLoadinActivity.totalPieces.getText().toString()) - _damagequantity;
                float TotalWeight = Float.parseFloat(SaveDraftLoadinActivity.weight.getText().toString()) - _damageWeight;
                SaveDraftLoadinActivity.totalPieces.setText(String.valueOf(TotalPieces));
                // The weight is always shown with three decimals. Example: 12.5 - 0.75 shows
                // "11.750". The format uses Locale.US, so the decimal separator is always a point.
                SaveDraftLoadinActivity.weight.setText(String.format(Locale.US, "%.3f", TotalWeight));
                // Each successful block overwrites DxConstants, so the shared totals end up
                // holding the last screen that updated without error.
                DxConstants.TotalPieces=TotalPieces;
                DxConstants.TotalWeight=TotalWeight;
            } catch (Exception e) {

            }

            try {
                int TotalPieces = Integer.parseInt(LoadinActivity.totalPieces.getText().toString()) - _damagequantity;
                float TotalWeight = Float.parseFloat(LoadinActivity.weight.getText().toString()) - _damageWeight;
                LoadinActivity.totalPieces.setText(String.valueOf(TotalPieces));
                LoadinActivity.weight.setText(String.format(Locale.US, "%.3f", TotalWeight));
                DxConstants.TotalPieces=TotalPieces;
                DxConstants.TotalWeight=TotalWeight;
            } catch (Exception e) {

            }

            try {
                int TotalPieces = Integer.parseInt(LoadInHistoricalViewer.totalPieces.getText().toString()) - _damagequantity;
                float TotalWeight = Float.parseFloat(LoadInHistoricalViewer.weight.getText().toString()) - _damageWeight;
                LoadInHistoricalViewer.totalPieces.setText(String.valueOf(TotalPieces));
                LoadInHistoricalViewer.weight.setText(String.format(Locale.US, "%.3f", TotalWeight));
                DxConstants.TotalPieces=TotalPieces;
                DxConstants.TotalWeight=TotalWeight;
            } catch (Exception e) {

            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same for productLo and damageLo but updates only SaveDraftLoadoutActivity. There is
     * no inner try, so a null view or non-numeric text jumps to the outer catch, and DxConstants
     * keeps its old totals.
     */
    public void updateTotalPieceWeightLo(String productname, String damageId) {
        String selectQuery = "";
        String netWeight = "";
        String damageWeight = "";
        String damagequantity="";
        try {

            Cursor cursor = null;
            selectQuery = "SELECT available,quantity FROM " + TABLE_DRAFT_PRODUCT_LO + "  Where  damageid =  ?";
            SQLiteDatabase dbb = this.getWritableDatabase();
            cursor = dbb.rawQuery(selectQuery, new String[]{String.valueOf(productname)});
            if (cursor.moveToFirst()) {
                cursor.getString(0);
                netWeight = cursor.getString(1);

            }


            // Reads the damageLo row whose _id is damageId. The weight column is spelled
            // damageweight here.
            selectQuery = "SELECT damagequantity,damageweight FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  _id in (" + damageId + ")";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                damagequantity = cursor.getString(0);
                damageWeight = cursor.getString(1);
            }

            int _damagequantity = Integer.parseInt(damagequantity);
            Float.parseFloat(netWeight);
            float _damageWeight = Float.parseFloat(damageWeight);


            // updatre total pieces and weight

            int TotalPieces = Integer.parseInt(SaveDraftLoadoutActivity.totalPieces.getText().toString()) - _damagequantity;
            // For example, a shown weight of 8.200 less a damage weight of 1.5 leaves 6.7, which
            // is displayed as 6.700.
            float TotalWeight = Float.parseFloat(SaveDraftLoadoutActivity.weight.getText().toString()) - _damageWeight;
            SaveDraftLoadoutActivity.totalPieces.setText(String.valueOf(TotalPieces));
            SaveDraftLoadoutActivity.weight.setText(String.format(Locale.US, "%.3f", TotalWeight));

            DxConstants.TotalPieces=TotalPieces;
            DxConstants.TotalWeight=TotalWeight;

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses updateTotalPieceWeight by adding the damage's pieces and weight back to the three
     * screens' totals. It uses the same per-screen try blocks and the same product-row parse
     * check. For example, 17 pieces plus 3 shows 20, and 11.75 plus 0.75 shows 12.500.
     */
    public void updateTotalPieceWeight_add(String productname, String damageId) {
        String selectQuery = "";

        String netWeight = "";
        String damageWeight = "";
        String damagequantity="";
        Cursor cursor = null;
        try {

            selectQuery = "SELECT available,quantity FROM " + TABLE_DRAFT_PRODUCT + "  Where  damageid =  ?";
            SQLiteDatabase dbb = this.getWritableDatabase();
            cursor = dbb.rawQuery(selectQuery, new String[]{String.valueOf(productname)});
            if (cursor.moveToFirst()) {
                cursor.getString(0);
                netWeight = cursor.getString(1);
            }
            selectQuery = "SELECT damagequantity,damageweight FROM " + TABLE_DRAFT_DAMAGE + "  Where  _id in (" + damageId + ")";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                damagequantity = cursor.getString(0);
                damageWeight = cursor.getString(1);
            }

            int _damagequantity = Integer.parseInt(damagequantity);
            Float.parseFloat(netWeight);
            float _damageweight = Float.parseFloat(damageWeight);


            // updatre total pieces and weight
            try {
                int TotalPieces = Integer.parseInt(SaveDraftLoadinActivity.totalPieces.getText().toString()) + _damagequantity;
                float TotalWeight = Float.parseFloat(SaveDraftLoadinActivity.weight.getText().toString()) + _damageweight;
                SaveDraftLoadinActivity.totalPieces.setText(String.valueOf(TotalPieces));
                SaveDraftLoadinActivity.weight.setText(String.format(Locale.US, "%.3f", TotalWeight));
                DxConstants.TotalPieces=TotalPieces;
                DxConstants.TotalWeight=TotalWeight;
            } catch (Exception e) {

            }

            try {
                int TotalPieces = Integer.parseInt(LoadinActivity.totalPieces.getText().toString()) + _damagequantity;
                float TotalWeight = Float.parseFloat(LoadinActivity.weight.getText().toString()) + _damageweight;
                LoadinActivity.totalPieces.setText(String.valueOf(TotalPieces));
                LoadinActivity.weight.setText(String.format(Locale.US, "%.3f", TotalWeight));
                DxConstants.TotalPieces=TotalPieces;
                DxConstants.TotalWeight=TotalWeight;
            } catch (Exception e) {

            }

            try {
                int TotalPieces = Integer.parseInt(LoadInHistoricalViewer.totalPieces.getText().toString()) + _damagequantity;
                float TotalWeight = Float.parseFloat(LoadInHistoricalViewer.weight.getText().toString()) + _damageweight;
                LoadInHistoricalViewer.totalPieces.setText(String.valueOf(TotalPieces));
                LoadInHistoricalViewer.weight.setText(String.format(Locale.US, "%.3f", TotalWeight));
                DxConstants.TotalPieces=TotalPieces;
                DxConstants.TotalWeight=TotalWeight;
            } catch (Exception e) {

            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the damageLo row's pieces and weight to SaveDraftLoadoutActivity's totals. A failed
     * lookup or parse throws before any setText call, so the screen and DxConstants stay
     * unchanged.
     */
    public void updateTotalPieceWeight_addLo(String productname, String damageId) {
        String selectQuery = "";
        String netWeight = "";
        String damageweight ="";
        String damagequantity="";
        Cursor cursor = null;
        try {

            selectQuery = "SELECT available,quantity FROM " + TABLE_DRAFT_PRODUCT_LO + "  Where  damageid =  ?";
            SQLiteDatabase dbb = this.getWritableDatabase();
            cursor = dbb.rawQuery(selectQuery, new String[]{String.valueOf(productname)});
            if (cursor.moveToFirst()) {
                cursor.getString(0);
                netWeight = cursor.getString(1);
            }
            selectQuery = "SELECT damagequantity,damageweight FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  _id in (" + damageId + ")";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                damagequantity = cursor.getString(0);
                damageweight = cursor.getString(1);
            }

            int _damagequantity = Integer.parseInt(damagequantity);
            Float.parseFloat(netWeight);
            float _damageweight = Float.parseFloat(damageweight);


            // updatre total pieces and weight

            int TotalPieces = Integer.parseInt(SaveDraftLoadoutActivity.totalPieces.getText().toString()) + _damagequantity;
            float TotalWeight = Float.parseFloat(SaveDraftLoadoutActivity.weight.getText().toString()) + _damageweight;
            SaveDraftLoadoutActivity.totalPieces.setText(String.valueOf(TotalPieces));
            SaveDraftLoadoutActivity.weight.setText(String.format(Locale.US, "%.3f", TotalWeight));
            DxConstants.TotalPieces=TotalPieces;
            DxConstants.TotalWeight=TotalWeight;
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same sum as updateAvalibaleQuantity to productLo and damageLo: available 4 and
     * damagequantity 2 store 6.
     */
    public void updateAvalibaleQuantity_lo(String productname, String damageId) {
        // get the avalibalequantity and damage quantity
        String selectQuery = "";
        String netQuantity = "";
        String damagequantity="";
        Cursor cursor;
        try {
            selectQuery = "SELECT available FROM " + TABLE_DRAFT_PRODUCT_LO + "  Where  damageid =  ?";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productname)});
            if (cursor.moveToFirst()) {
                    netQuantity = cursor.getString(0);
            }
            selectQuery = "SELECT damagequantity FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  _id in (" + damageId + ")";
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                damagequantity = cursor.getString(0);
            }

            int _netQuantity = Integer.parseInt(netQuantity);
            int _damagequantity = Integer.parseInt(damagequantity);

            int quantity = _netQuantity + _damagequantity;

            String updateQuery = "UPDATE  " + TABLE_DRAFT_PRODUCT_LO + "  Set available= '" + quantity + "'   Where  damageid =  ?";
            db.execSQL(updateQuery, new Object[]{String.valueOf(productname)});
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subtracts on productLo: available 4 and damagequantity 2 store 2. An empty lookup makes
     * parseInt throw, and nothing is written.
     */
    public void updateAvalibaleQuantity_add_lo(String productname, String damageId) {
        // get the avalibalequantity and damage quantity
        String selectQuery = "";
        String netQuantity = "";
        String damagequantity="";
        Cursor cursor;
        try {
            selectQuery = "SELECT available FROM " + TABLE_DRAFT_PRODUCT_LO + "  Where  damageid =  ?";
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productname)});
            if (cursor.moveToFirst()) {
                netQuantity = cursor.getString(0);
            }
            selectQuery = "SELECT damagequantity FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  _id in (" + damageId + ")";
            db = this.getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                damagequantity = cursor.getString(0);
            }

            int _netQuantity = Integer.parseInt(netQuantity);
            int _damagequantity = Integer.parseInt(damagequantity);

            int quantity = _netQuantity - _damagequantity;

            String updateQuery = "UPDATE  " + TABLE_DRAFT_PRODUCT_LO + "  Set available= '" + quantity + "'   Where  damageid =  ?";
            db.execSQL(updateQuery, new Object[]{String.valueOf(productname)});
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // get the total damage quantity
    public int getAllDamageCount(String productname) {
        // Sums damagequantity over every damage row linked by damageid: rows of 2 and 5 give 7,
        // and no rows give 0. There is no catch, so a null or non-numeric quantity throws
        // NumberFormatException to the caller.
        String selectQuery = "SELECT damagequantity FROM " + TABLE_DRAFT_DAMAGE + "  Where  damageid =  ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productname)});
        int count = 0;
        if (cursor.moveToFirst()) {
            do {
                int getdamagequantity = Integer.parseInt(cursor.getString(0));
                count =count+getdamagequantity;
            } while (cursor.moveToNext());
        }
        return count;
    }

    /**
     * Returns true only when every damage row's isvalid equals true, ignoring case. An empty table
     * also gives true. The loop keeps scanning after a false value, and a null isvalid throws
     * NullPointerException.
     */
    public boolean getAllValidDamage(){
        boolean value = true;
        String selectQuery = "SELECT isvalid FROM " + TABLE_DRAFT_DAMAGE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String isvalid = cursor.getString(0);
                if(!isvalid.equalsIgnoreCase("true")){
                    value = false;
                }
            } while (cursor.moveToNext());
        }
        return value;
    }

    // get the total damage quantity
    public int getAllDamageCount_lo(String productname) {
        // Applies the same sum to damageLo: each linked row's damagequantity must parse as an
        // integer, or the call throws.
        String selectQuery = "SELECT damagequantity FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  damageid =  ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productname)});
        int count = 0;
        if (cursor.moveToFirst()) {
            do {
                int getdamagequantity = Integer.parseInt(cursor.getString(0));
                count =count+getdamagequantity;
            } while (cursor.moveToNext());
        }
        return count;
    }

    // check that every new load-out damage is valid
    public boolean getAllValidDamageLo(){
        boolean value = true;
        String newDamage ="true";
        // Only rows whose newdamageLo is exactly the text true are checked, because SQL = compares
        // text case-sensitively, so a stored True is skipped. isvalid itself is compared ignoring
        // case. When no row qualifies, the result is true.
        String selectQuery = "SELECT isvalid FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  newdamageLo =  '" + newDamage + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String isvalid = cursor.getString(0);
                if(!isvalid.equalsIgnoreCase("true")){
                    value = false;
                }
            } while (cursor.moveToNext());
        }
        return value;
    }

    /**
     * Overwrites damagequantity on the damage rows in the _id list with the bound text value. It
     * does not adjust the product's available count; updateAvalibaleQuantity and its _add mirror
     * do that.
     */
    public void updateDamageQuantity(String quantity,String damageId)
    {
        String updateQuery = "UPDATE  " + TABLE_DRAFT_DAMAGE + "  Set damagequantity= ?   Where  _id in (" + damageId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateQuery, new Object[]{String.valueOf(quantity)});
        db.close();
    }

    /**
     * Overwrites damageweight the same way. The screen totals change only through the
     * updateTotalPieceWeight helpers.
     */
    public void updateDamageWeight(String weight,String damageId)
    {
        String updateQuery = "UPDATE  " + TABLE_DRAFT_DAMAGE + "  Set damageweight= ?   Where  _id in (" + damageId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateQuery, new Object[]{String.valueOf(weight)});
        db.close();
    }

    /**
     * Applies the same overwrite of damagequantity to damageLo rows chosen by _id.
     */
    public void updateDamageQuantityLo(String quantity,String damageId)
    {
        String updateQuery = "UPDATE  " + TABLE_DRAFT_DAMAGE_LO + "  Set damagequantity= ?   Where  _id in (" + damageId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateQuery, new Object[]{String.valueOf(quantity)});
        db.close();
    }

    /**
     * Applies the same overwrite of damageweight to damageLo rows chosen by _id.
     */
    public void updateDamageWeightLo(String weight,String damageId)
    {
        String updateQuery = "UPDATE  " + TABLE_DRAFT_DAMAGE_LO + "  Set damageweight= ?   Where  _id in (" + damageId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateQuery, new Object[]{String.valueOf(weight)});
        db.close();
    }

    /**
     * Writes loadouttemp for the productLo rows in the _id list. getLoadOutTemp and getLoadoutTemp
     * read it back.
     */
    public void updateLoadOutTemp(String temp,String productId)
    {
        String updateQuery = "UPDATE  " + TABLE_DRAFT_PRODUCT_LO + "  Set loadouttemp= ?   Where  _id in (" + productId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateQuery, new Object[]{String.valueOf(temp)});
        db.close();
    }

    /**
     * Sets actualtemp on product rows. getAllActualTemp reports true once no product row has an
     * empty actualtemp.
     */
    public void updateLoadInTemp(String temp,String productId)
    {
        String updateQuery = "UPDATE  " + TABLE_DRAFT_PRODUCT + "  Set actualtemp= ?   Where  _id in (" + productId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateQuery, new Object[]{String.valueOf(temp)});
        db.close();
    }

    public String getLoadOutTemp(String productId)
    {
        // Returns the first matching row's loadouttemp, or an empty string when no row matches. A
        // stored null comes back as null.
        String selectQuery = "SELECT loadouttemp FROM " + TABLE_DRAFT_PRODUCT_LO + "  Where  _id in (" + productId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            String damageQuantity = cursor.getString(0);
            return damageQuantity;
        }
        return "";
    }

    public int getDamageQuantity(String damageId)
    {
        // Parses damagequantity of the first matching damage row. It returns 0 when no row matches
        // and throws NumberFormatException when the stored text is not an integer.
        String selectQuery = "SELECT damagequantity FROM " + TABLE_DRAFT_DAMAGE + "  Where  _id in (" + damageId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            String damageQuantity = cursor.getString(0);
            return Integer.parseInt(damageQuantity);
        }
        return 0;
    }

    public float getDamageWeight(String damageId)
    {
        // Parses damageweight as a float and returns 0.0 when no row matches. A stored 1.25
        // returns 1.25f.
        String selectQuery = "SELECT damageweight FROM " + TABLE_DRAFT_DAMAGE + "  Where  _id in (" + damageId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            String damageQuantity = cursor.getString(0);
            return Float.parseFloat(damageQuantity);
        }
        return 0.00f;
    }

    /**
     * Returns false at the first product row with an empty actualtemp and true otherwise,
     * including for an empty table. Only the empty string counts as missing: spaces pass, and a
     * null value throws NullPointerException.
     */
    public boolean getAllActualTemp()
    {
        String selectQuery = "SELECT actualtemp FROM " + TABLE_DRAFT_PRODUCT;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
          do
          {
              String actualtemp = cursor.getString(0);
              if(actualtemp.equalsIgnoreCase("")) {
                  return false;
              }
          }while (cursor.moveToNext());
        }
        return true;
    }

    public int getDamageQuantityLo(String damageId)
    {
        // Applies the same lookup to damageLo: 0 when no row matches, otherwise the parsed
        // integer.
        String selectQuery = "SELECT damagequantity FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  _id in (" + damageId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            String damageQuantity = cursor.getString(0);
            return Integer.parseInt(damageQuantity);
        }
        return 0;
    }

    public float getDamageWeightLo(String damageId)
    {
        // Applies the same lookup to damageLo's damageweight: 0.0 when no row matches, otherwise
        // the parsed float.
        String selectQuery = "SELECT damageweight FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  _id in (" + damageId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            String damageQuantity = cursor.getString(0);
            return Float.parseFloat(damageQuantity);
        }
        return 0.00f;
    }


    public String getLoadoutTemp(String productId)
    {
        // Runs the same query as getLoadOutTemp and returns the same value.
        String selectQuery = "SELECT loadouttemp FROM " + TABLE_DRAFT_PRODUCT_LO + "  Where  _id in (" + productId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            String loadouttemp = cursor.getString(0);
            return loadouttemp;
        }
        return "";
    }

    // get the is valid using damage id
    public String getIsValid(String damageId)
    {
        // Returns isvalid of the first damage row in the _id list, or an empty string when none
        // matches. The toString call throws NullPointerException if the stored value is null.
        String selectQuery = "SELECT isvalid FROM " + TABLE_DRAFT_DAMAGE + "  Where  _id in (" + damageId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            String result = cursor.getString(0).toString();
            return result;
        }
        return "";
    }

    // get the initial Quantity
    public String getQuanity(String productname)
    {
        // Reads total_qua from the first product row linked by damageid, or an empty string when
        // none matches. No method in this class writes total_qua after the insert, whereas
        // available keeps changing.
        String selectQuery = "SELECT total_qua FROM " + TABLE_DRAFT_PRODUCT + "  Where  damageid =  ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productname)});
        if (cursor.moveToFirst()) {
            String result = cursor.getString(0).toString();
            return result;
        }
        return "";
    }

    // get the is valid using damage id
    public String getIsValidLo(String damageId)
    {
        // Applies the same lookup to damageLo: empty string when no row matches,
        // NullPointerException on a stored null.
        String selectQuery = "SELECT isvalid FROM " + TABLE_DRAFT_DAMAGE_LO + "  Where  _id in (" + damageId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            String result = cursor.getString(0).toString();
            return result;
        }
        return "";
    }

    // get the initial Quantity
    public String getQuanityLo(String productname)
    {
        // Reads total_qua from productLo, found through the damageid link. The first row wins.
        String selectQuery = "SELECT total_qua FROM " + TABLE_DRAFT_PRODUCT_LO + "  Where  damageid =  ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productname)});
        if (cursor.moveToFirst()) {
            String result = cursor.getString(0).toString();
            return result;
        }
        return "";
    }

    /**
     * Inserts into attachmentsloadin, not into a damage table. It returns the new _id or -1 and
     * leaves the database open.
     */
    public long AddDamageLoadIn(ContentValues contentValues) {
        long rowInserted;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        rowInserted = sqLiteDatabase.insert(TABLE_ATTACHMENT_LOADIN, null, contentValues);
        return rowInserted;
    }

    public JSONArray getAllValuesLoadIn() {
        // Uses the same key layout as getAllDocuments. Selected carries the type column that
        // validateImageLoadIn checks.
        String selectQuery = "SELECT * FROM " + TABLE_ATTACHMENT_LOADIN;
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String selected = cursor.getString(1);
                String image = cursor.getString(2);
                String date = cursor.getString(3);
                try {

                    js.put("ID", id);
                    js.put("Selected", selected);
                    js.put("Image", image);
                    js.put("Date", date);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    public JSONArray getAllValuesLoadIn(String _type) {
        String selectQuery = "SELECT * FROM " + TABLE_ATTACHMENT_LOADIN ;
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String selected = cursor.getString(1);
                String image = cursor.getString(2);
                String date = cursor.getString(3);
                try {

                    js.put("ID", id);
                    js.put("Selected", selected);
                    js.put("Image", image);
                    js.put("Date", date);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /**
     * Empties attachmentsloadin. Errors are ignored.
     */
    public void deleteAllLoadIn() {
        try {
            String deleteQuery = "DELETE FROM " + TABLE_ATTACHMENT_LOADIN;
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(deleteQuery);
            db.close();
        } catch (Exception e) {

        }

    }

    /**
     * Deletes attachmentsloadin rows by an _id list. SQL errors reach the caller.
     */
    public void deleteselectedImageLoadIn(String draftId) {
        String deleteQuery = "DELETE  FROM " + TABLE_ATTACHMENT_LOADIN + "  Where  _id in (" + draftId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    // GET THE COUNT OF THE LoadIn
    public int getCountLoadIn() {
        // Counts every attachment row, whatever its type. validateImageLoadIn is what checks that
        // the required types are present.
        String countQuery = "SELECT * FROM " + TABLE_ATTACHMENT_LOADIN;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        db.close();
        return cnt;
    }

    /**
     * Returns the image of the last row the cursor yields for the id list, or an empty string when
     * none matches.
     */
    public String getImageFromIdLoadIn(String id) {
        String result = "";
        String selectQuery = "SELECT image FROM " + TABLE_ATTACHMENT_LOADIN + "  Where  _id in (" + id + ")";
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        try {
            Cursor cursor = writableDatabase.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true only when the type values of the attachmentsloadin rows, taken together,
     * contain all four phrases Arrival condition, Product condition, Temperature record and
     * Arrival document. Matching is a case-sensitive substring test, so Arrival condition 2 also
     * counts. Each row sets at most one flag, tested in that order. An empty table gives false,
     * and a null type throws NullPointerException.
     */
    public boolean validateImageLoadIn() {
        boolean result = false;
        boolean arrivalCondition = false;
        boolean productCondition = false;
        boolean temperatureRecord = false;
        boolean arrivalDocument = false;

        String selectQuery = "SELECT type FROM " + TABLE_ATTACHMENT_LOADIN;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(0).contains("Arrival condition")) {
                    arrivalCondition = true;
                } else if(cursor.getString(0).contains("Product condition")){
                    productCondition = true;
                } else if(cursor.getString(0).contains("Temperature record")){
                    temperatureRecord = true;
                } else if(cursor.getString(0).contains("Arrival document")){
                    arrivalDocument = true;
                }
            } while (cursor.moveToNext());
        }

        if(arrivalCondition && productCondition && temperatureRecord && arrivalDocument){
            result = true;
        }

        return result;
    }


    /**
     * Inserts into attachmentsloadout and returns the new _id or -1. The type value decides which
     * validateImageLoadOut flag the row can satisfy.
     */
    public long AddDamageLoadOut(ContentValues contentValues) {
        long rowInserted;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        rowInserted = sqLiteDatabase.insert(TABLE_ATTACHMENT_LOADOUT, null, contentValues);
        return rowInserted;
    }

    public JSONArray getAllValuesLoadOut() {
        // Uses the same key layout as getAllValuesLoadIn, read from attachmentsloadout.
        String selectQuery = "SELECT * FROM " + TABLE_ATTACHMENT_LOADOUT;
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String selected = cursor.getString(1);
                String image = cursor.getString(2);
                String date = cursor.getString(3);
                try {

                    js.put("ID", id);
                    js.put("Selected", selected);
                    js.put("Image", image);
                    js.put("Date", date);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    public JSONArray getAllValuesLoadOut(String _type) {
        String selectQuery = "SELECT * FROM " + TABLE_ATTACHMENT_LOADOUT;
        JSONArray array = new JSONArray();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                JSONObject js = new JSONObject();
                String id = cursor.getString(0);
                String selected = cursor.getString(1);
                String image = cursor.getString(2);
                String date = cursor.getString(3);
                try {

                    js.put("ID", id);
                    js.put("Selected", selected);
                    js.put("Image", image);
                    js.put("Date", date);
                    array.put(js);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        return array;
    }

    /**
     * Empties attachmentsloadout. Errors are ignored.
     */
    public void deleteAllLoadOut() {
        try {
            String deleteQuery = "DELETE FROM " + TABLE_ATTACHMENT_LOADOUT;
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(deleteQuery);
            db.close();
        } catch (Exception e) {

        }
    }

    /**
     * Deletes attachmentsloadout rows by an _id list, with no catch.
     */
    public void deleteselectedImageLoadOut(String draftId) {
        String deleteQuery = "DELETE  FROM " + TABLE_ATTACHMENT_LOADOUT + "  Where  _id in (" + draftId + ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    // GET THE COUNT OF THE LoadOUT
    public int getCountLoadOut() {
        // Counts every row in attachmentsloadout, regardless of type.
        String countQuery = "SELECT * FROM " + TABLE_ATTACHMENT_LOADOUT;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int cnt = cursor.getCount();
        cursor.close();
        db.close();
        return cnt;
    }

    /**
     * Returns the image of the last matching row, or an empty string when there is none or the
     * query fails.
     */
    public String getImageFromIdLoadOut(String id) {
        String result = "";
        String selectQuery = "SELECT image FROM " + TABLE_ATTACHMENT_LOADOUT + "  Where  _id in (" + id + ")";
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        try {
            Cursor cursor = writableDatabase.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    result = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Scans attachmentsloadout the same way, with five required phrases: Product condition, ULD
     * prep, ULD part load, ULD complete, and Seal and Temp recorder. Matching is case-sensitive,
     * so a type of ULD Prep sets no flag. An empty table gives false, and a table holding only
     * four of the phrases also gives false.
     */
    public boolean validateImageLoadOut() {
        boolean result = false;
        boolean productCondition = false;
        boolean uldPrep = false;
        boolean uldPartLoad = false;
        boolean uldComplete = false;
        boolean sealAndTempRecorder = false;

        String selectQuery = "SELECT type FROM " + TABLE_ATTACHMENT_LOADOUT;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(0).contains("Product condition")) {
                    productCondition = true;
                } else if(cursor.getString(0).contains("ULD prep")){
                    uldPrep = true;
                } else if(cursor.getString(0).contains("ULD part load")){
                    uldPartLoad = true;
                } else if(cursor.getString(0).contains("ULD complete")){
                    uldComplete = true;
                } else if(cursor.getString(0).contains("Seal and Temp recorder")){
                    sealAndTempRecorder = true;
                }
            } while (cursor.moveToNext());
        }

        if(productCondition && uldPrep && uldPartLoad && uldComplete && sealAndTempRecorder){
            result = true;
        }

        return result;
    }
}
