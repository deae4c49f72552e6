/*
 * Backs the offline checklist list. Each row shows an entry's date beside a small circular icon,
 * and a tap on the row opens the submit screen for that entry's id. A tap on the delete icon asks
 * for confirmation, removes the entry from the draft database and restarts the hosting activity so
 * the list is rebuilt. Both click listeners find their entry through the view tag set in getView.
 * decodeFile shrinks the icon resource while decoding, and getRoundedShape crops the result to a
 * circle.
 */
package com.Dradaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DataBase.DraftDatabase;
import com.dorritor.ChecklistOfflineSubmit;
import com.dbschenker.R;

import java.util.List;

public class OfflineAdapter extends BaseAdapter {
    /**
     * This field and relativelayout are overwritten on every getView call, so they point at the
     * last row built. The listeners use the clicked view's tag instead.
     */
    ImageView imageDraft;
    TextView Heading;
    ImageView imageView;
    LayoutInflater inflater;
    TextView client;
    TextView dest;
    RelativeLayout relativelayout;
    private Activity activity;
    /**
     * The activity's list, held by reference.
     */
    private List<OfflineClass> draft;

    private class ViewHolder {
        ImageView im;
        TextView tv;

        private ViewHolder() {
        }
    }

    public OfflineAdapter(Activity activity, List<OfflineClass> draftClass) {
        this.activity = activity;
        this.draft = draftClass;
    }

    @Override
    public int getCount() {
        return this.draft.size();
    }

    @Override
    public Object getItem(int location) {
        return this.draft.get(location);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so this is position unless an earlier item
        // compares equal.
        return this.draft.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView2 = null;
        ViewHolder holder = new ViewHolder();
        if (this.inflater == null) {
            this.inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        }
        // A new row is inflated on every call. convertView is not reused and the holder is not
        // stored on the row.
        convertView2 = this.inflater.inflate(R.layout.check_offline_list, null);
        holder.tv = (TextView) convertView2.findViewById(R.id.title);
        holder.im = (ImageView) convertView2.findViewById(R.id.imageview);
        this.relativelayout = (RelativeLayout) convertView2.findViewById(R.id.relativelayout);
        this.relativelayout.setOnClickListener(this.offlineActivity);
        this.imageDraft = (ImageView) convertView2.findViewById(R.id.draft_delete);
        this.imageDraft.setOnClickListener(this.deleteChecklist);
        OfflineClass m = this.draft.get(position);
        holder.tv.setText(m.getDate());
        // The icon is decoded and rounded again for each row shown. With a target of 50 the result
        // is a 50 by 50 circle.
        Bitmap im = decodeFile(this.activity, R.mipmap.offline);
        holder.im.setImageBitmap(getRoundedShape(im, 50));
        // Tagging both clickable views with the entry is how offlineActivity and deleteChecklist
        // know which row was tapped.
        this.relativelayout.setTag(m);
        this.imageDraft.setTag(m);
        return convertView2;
    }

    public View.OnClickListener offlineActivity = new View.OnClickListener() {
        public void onClick(View arg0) {
            OfflineClass obj = (OfflineClass) arg0.getTag();
            Intent intent = new Intent(OfflineAdapter.this.activity, ChecklistOfflineSubmit.class);
            // The submit screen receives only the entry's id, under the key "id".
            intent.putExtra("id", obj.getId());
            OfflineAdapter.this.activity.startActivity(intent);
        }
    };

    public View.OnClickListener deleteChecklist = new View.OnClickListener() {
        public void onClick(View arg0) {
            final OfflineClass obj = (OfflineClass) arg0.getTag();
            AlertDialog.Builder ad1 = new AlertDialog.Builder(OfflineAdapter.this.activity, 1);
            ad1.setMessage("Are you sure you want to delete? ");
            // The dialog is not cancelable, so it closes only through its Yes or No buttons. No
            // does nothing else.
            ad1.setCancelable(false);
            ad1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            ad1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    DraftDatabase db = new DraftDatabase(OfflineAdapter.this.activity);
                    // The entry leaves the database but not the draft list, so the row disappears
                    // only once the restarted activity reloads from the database.
                    db.deleteOfflineChecklist(obj.getId());
                    OfflineAdapter.this.notifyDataSetChanged();
                    OfflineAdapter.this.notifyDataSetChanged();
                    // Finishing the activity and starting it again with its own intent brings up a
                    // fresh copy of the same screen with the same extras.
                    Intent intent = OfflineAdapter.this.activity.getIntent();
                    OfflineAdapter.this.activity.finish();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    OfflineAdapter.this.activity.startActivity(intent);
                }
            });
            ad1.create().show();
        }
    };

    public static Bitmap decodeFile(Context c, int img) {
        Bitmap b = null;
        try {
            int IMAGE_MAX_SIZE = 200;
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first pass only reads the dimensions into o and allocates no pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(c.getResources(), img, o);
            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;
            int scale = 1;
            // Both sides are halved until either half would drop below 200, adding one to scale
            // per halving. A 1600 by 1600 image goes to 800, 400 and 200, then stops with scale 4.
            // An image under 400 on either side keeps scale 1.
            while (true) {
                if (width_tmp / 2 < IMAGE_MAX_SIZE || height_tmp / 2 < IMAGE_MAX_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale++;
            }
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            return BitmapFactory.decodeResource(c.getResources(), img, o2);
        } catch (Exception e) {
            return b;
        }
    }

    public static Bitmap getRoundedShape(Bitmap scaleBitmapImage, int targetWidth) {
        int targetHeight = targetWidth;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        // The center is at (w-1)/2 and the radius is w/2. For 50 these are 24.5 and 25, so the
        // circle fills the square.
        path.addCircle((((float) targetWidth) - 1.0f) / 2.0f, (((float) targetHeight) - 1.0f) / 2.0f, Math.min((float) targetWidth, (float) targetHeight) / 2.0f, Path.Direction.CCW);
        canvas.clipPath(path);
        // The whole source is stretched into the square target, so a non-square image is distorted
        // before the circle clip applies.
        canvas.drawBitmap(scaleBitmapImage, new Rect(0, 0, scaleBitmapImage.getWidth(), scaleBitmapImage.getHeight()), new Rect(0, 0, targetWidth, targetHeight), null);
        return targetBitmap;
    }
}
