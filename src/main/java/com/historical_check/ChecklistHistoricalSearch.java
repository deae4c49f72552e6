/*
 * Runs a date-range search for daily checklists and turns the XML reply into list rows; tapping a
 * row fetches that document and opens it in ChecklistHistoricalViewer. onCreate starts a search
 * over the last seven days, pickDate and checkDateCalculation keep a picked range within seven
 * days, and the floating button searches the picked range. Both AsyncTasks show the shared
 * progress dialog before the call and close it after. They hand the reply on only when
 * Xmlparser.tokenParser accepts it. Dates are typed as dd/MM/yyyy and sent as MM/dd/yyyy through
 * ChangeDate.
 */
package com.historical_check;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Queue.DocumentClass;
import com.Utils.ConnectionDetector;
import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.WebService;
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.lorlevik.DashBoardActivity;
import com.zentanix.CarHistoricalAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Searches daily checklists (category 34) by date range, at most seven days, and lists them. The
 * last seven days are searched as soon as the screen opens; a row opens ChecklistHistoricalViewer.
 */
public class ChecklistHistoricalSearch extends AppCompatActivity {

	EditText fromDate;
	EditText toDate;
	EditText referenceNumber;
	/**
	 * Shared by both pickers, so each dialog opens on whichever date was picked last.
	 */
	Calendar myCalendar = Calendar.getInstance();
	private ListView listView;
	private CarHistoricalAdapter adapter;
	List<DocumentClass> draftClass;
	Xmlparser objXmlparser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zentanix);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Search CheckList");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		fromDate = (EditText) findViewById(R.id.input_from);
		toDate = (EditText) findViewById(R.id.input_to);
		referenceNumber = (EditText) findViewById(R.id.input_ref_no);
		referenceNumber.setVisibility(View.GONE);
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		// Only the from-field is pre-filled, with today; the to-field stays empty, so the button
		// refuses to search until a to-date is picked.
		fromDate.setText(sdf.format(System.currentTimeMillis()));
		TextView branch = (TextView) findViewById(R.id.actionbranch);
		branch.setText(DxConstants.const_branch_name_value);
		TextView client = (TextView) findViewById(R.id.username);
		client.setText(DxConstants.const_first_name);
		// 604800000 ms is seven days.
		String searchDate = sdf.format(System.currentTimeMillis() - 604800000L);
		// The first search runs from seven days ago to today without the connectivity check that
		// the button makes.
		new SearchOperation().execute(ChangeDate(searchDate), ChangeDate(fromDate.getText().toString()));

		fromDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(fromDate);
			}
		});
		toDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate(toDate);
			}
		});
		ImageView home = (ImageView) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChecklistHistoricalSearch.this, DashBoardActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no connection the tap does nothing at all, not even a message.
				if (new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
					if (!toDate.getText().toString().equals("")) {
						new SearchOperation().execute(ChangeDate(fromDate.getText().toString()),
								ChangeDate(toDate.getText().toString()));
					} else {
						Toast.makeText(getApplicationContext(), "Select Date", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Sets the picked date into the field, and clears it again when the range grows beyond seven
	 * days.
	 */
	private void pickDate(final EditText field) {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				myCalendar.set(year, monthOfYear, dayOfMonth);
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
				field.setText(sdf.format(myCalendar.getTime()));
				try {
					// Both fields are re-read, whichever was picked; while the other is still
					// empty its parse throws and the catch skips the check, so a lone date is
					// kept.
					if (checkDateCalculation(sdf.parse(fromDate.getText().toString()), sdf.parse(toDate.getText().toString()))) {
						Toast.makeText(getApplicationContext(), "Select Date between one week", Toast.LENGTH_LONG).show();
						// Only the field just picked is cleared, so the other keeps its value.
						field.setText("");
					}
				} catch (Exception e) {
				}
			}
		}, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * True when endDate is more than 7 whole days after startDate, or before it.
	 */
	static boolean checkDateCalculation(Date startDate, Date endDate) {
		// Integer division counts whole days: a to-date 8 days later gives 691200000 / 86400000 =
		// 8, above 7, so true; exactly 7 days gives 7 and passes, as does the same date twice.
		return (endDate.getTime() - startDate.getTime()) / 86400000L > 7 || endDate.before(startDate);
	}

	/**
	 * Converts dd/MM/yyyy into MM/dd/yyyy; unparsable input gives "".
	 */
	public String ChangeDate(String dateString) {
		String finalString = "";
		try {
			DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
			// Day and month swap places and the year stays last; an empty field, as after a
			// rejected pick, yields "".
			finalString = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(format.parse(dateString));
		} catch (Exception e) {
		}
		return finalString;
	}

	void ParseDocumentResult(String xml) {
		// Each call builds a new list and adapter, so results from the previous search are
		// replaced, not appended.
		draftClass = new ArrayList<DocumentClass>();
		listView = (ListView) findViewById(R.id.listviewloadindraft);
		adapter = new CarHistoricalAdapter(this, draftClass);
		// Rows open the checklist viewer instead of the CAR viewer.
		adapter.directoryButtonListener = new View.OnClickListener() {
			public void onClick(View v) {
				// The row's tag carries its DocumentClass, whose id names the document that
				// LongOperationDraft fetches.
				new LongOperationDraft().execute(((DocumentClass) v.getTag()).getDocId());
			}
		};
		listView.setAdapter(adapter);
		objXmlparser = new Xmlparser();
		try {
			Document doc = objXmlparser.getDomElement(xml);
			NodeList rootlist = doc.getElementsByTagName("SXPRes");
			if (rootlist.getLength() > 0) {
				Element ResElement = (Element) rootlist.item(0);
				// Res must read true, ignoring case; otherwise the Err element's EI text is shown
				// and the list is detached. A reply with no SXPRes changes nothing further.
				if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
					NodeList Docs = doc.getElementsByTagName("Docs");
					if (Docs.getLength() > 0) {
						NodeList Doc = ((Element) Docs.item(0)).getElementsByTagName("Doc");
						for (int i = 0; i < Doc.getLength(); i++) {
							Element DocElement = (Element) Doc.item(i);
							DocumentClass docDetails = new DocumentClass();
							// getAttribute gives "" for a missing attribute, so an incomplete Doc
							// still becomes a row.
							docDetails.setReferenceNumber(DocElement.getAttribute("Ref"));
							docDetails.setDocId(DocElement.getAttribute("Id"));
							docDetails.setCreatedDate(DocElement.getAttribute("CD"));
							docDetails.setCreatedUser(DocElement.getAttribute("CU"));
							// The row shows the checklist reference and its status.
							docDetails.setCriticality(DocElement.getAttribute("STS"));
							docDetails.setChecklistType(DocElement.getAttribute("Ref"));
							draftClass.add(docDetails);
						}
					}
				} else {
					Element e = (Element) doc.getElementsByTagName("Err").item(0);
					Toast.makeText(this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
					listView.setAdapter(null);
				}
			}
		} catch (Exception e) {
			// Malformed XML or any other exception while reading the reply lands here with a
			// generic message.
			Toast.makeText(this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * loadDBSHistory over category 34 from params[0] to params[1] (MM/dd/yyyy).
	 */
	private class SearchOperation extends AsyncTask<String, Void, String> {
		DbSchenkerService w = new DbSchenkerService();

		@Override
		protected String doInBackground(String... params) {
			String Response = "";
			try {
				// params[0] and params[1] are the from and to dates already converted by
				// ChangeDate; the directory request carries the checklist category id.
				String historyXMl = DashboardServiceSchema.loadCheckHistoricalValue("", "", params[0], params[1], Crypto.getIMEI(getApplicationContext()));
				String dirXml = DashboardServiceSchema.loadDirXml(DxConstants.CheckListCategoryId, Crypto.getIMEI(getApplicationContext()));
				Response = w.callHistorical(historyXMl, dirXml, "loadDBSHistory");
			} catch (Exception e) {
			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			if (new Xmlparser().tokenParser(result, ChecklistHistoricalSearch.this)) {
				ParseDocumentResult(result);
			}
		}

		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(ChecklistHistoricalSearch.this, "Connecting");
		}
	}

	private class LongOperationDraft extends AsyncTask<String, Void, String> {
		String draftId;
		WebService w = new WebService();

		@Override
		protected String doInBackground(String... params) {
			String Response = "";
			// Kept in a field so onPostExecute can pass the id on; the viewer needs it to request
			// the PDF.
			draftId = params[0];
			try {
				Response = w.getDoc(DashboardServiceSchema.loadDocumentXml(draftId, Crypto.getIMEI(getApplicationContext())), "loadDocInfo");
			} catch (Exception e) {
			}
			return Response;
		}

		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(ChecklistHistoricalSearch.this, "Connecting");
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			if (new Xmlparser().tokenParser(result, ChecklistHistoricalSearch.this)) {
				Intent i = new Intent(ChecklistHistoricalSearch.this, ChecklistHistoricalViewer.class);
				// The whole loadDocInfo reply travels as an extra, and the viewer builds its text
				// from it.
				i.putExtra("xml", result);
				i.putExtra("id", draftId);
				startActivity(i);
			}
		}
	}
}
