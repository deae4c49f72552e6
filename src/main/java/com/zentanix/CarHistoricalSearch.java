/*
 * Lists historical CAR records for a date range and refreshes the list from a web service reply.
 * On creation it puts today's date in the from field and starts SearchOperation for the past seven
 * days. After that, the user picks both dates, checkDateCalculation limits the range, and the
 * floating button starts LongOperation. Both tasks build their request XML from the field values
 * when they are constructed, call the history service off the main thread, and pass the reply to
 * ParseDocumentResult, which rebuilds the list. Dates are shown as dd/MM/yyyy and ChangeDate
 * converts them to MM/dd/yyyy before sending.
 */
package com.zentanix;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import com.Utils.Xmlparser;
import com.dbschenker.R;
import com.lorlevik.DashBoardActivity;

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

public class CarHistoricalSearch extends AppCompatActivity {

	EditText fromDate;
	EditText toDate;
	EditText referenceNumber;
	/**
	 * Both date pickers share this calendar, so each picker opens at the date last chosen in
	 * either field. It starts at the current time.
	 */
	Calendar myCalendar = Calendar.getInstance();
	ImageView home;
	FloatingActionButton fab;
	private ListView listView;
	private CarHistoricalAdapter adapter;
	List<DocumentClass> draftClass;
	Xmlparser objXmlparser;
	/**
	 * Date in dd/MM/yyyy that is seven days before creation. It is the start date of the initial
	 * search.
	 */
	String SearchDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zentanix);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Search CAR");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		fab = (FloatingActionButton) findViewById(R.id.fab);
		fromDate = (EditText) findViewById(R.id.input_from);
		toDate = (EditText) findViewById(R.id.input_to);
		referenceNumber = (EditText) findViewById(R.id.input_ref_no);
		// The field is hidden, but both tasks still read its text into the request.
		referenceNumber.setVisibility(View.GONE);
		home = (ImageView) findViewById(R.id.home);
		long date = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		// The to field is left empty, so the floating button will not search until the user picks
		// an end date.
		fromDate.setText(sdf.format(date));
		TextView branch = (TextView) findViewById(R.id.actionbranch);
		branch.setText(DxConstants.const_branch_name_value);
		TextView client = (TextView) findViewById(R.id.username);
		client.setText(DxConstants.const_first_name);
		// 604800000 ms is 7 × 24 × 60 × 60 × 1000, so this is exactly one week earlier.
		long searchDate = System.currentTimeMillis() - 604800000L;
		SearchDate = sdf.format(searchDate);
		// Started only after SearchDate and fromDate are set, because the task reads them in its
		// field initializers when it is constructed.
		new SearchOperation().execute();

		fromDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(CarHistoricalSearch.this, datePickerListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}

			private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					myCalendar.set(Calendar.YEAR, year);
					myCalendar.set(Calendar.MONTH, monthOfYear);
					myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					updateLabel(fromDate);
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					Date startDate = null;
					Date endDate = null;
					// While toDate is still empty, parsing it throws and the empty catch skips the
					// range check. The check runs only once both fields hold dates.
					try {
						// Setting dates
						startDate = sdf.parse(fromDate.getText().toString());
						endDate = sdf.parse(toDate.getText().toString());
						if (checkDateCalculation(startDate, endDate)) {
							Toast.makeText(CarHistoricalSearch.this.getApplicationContext(), "Select Date between one week", Toast.LENGTH_LONG)
									.show();
							// Only the field that was just picked is cleared. The other field
							// keeps its value.
							fromDate.setText("");
						}
					} catch (Exception e) {
					}
				}
			};
		});
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(CarHistoricalSearch.this, DashBoardActivity.class);
				// CLEAR_TOP brings back an existing dashboard instead of stacking a new one, and
				// finish removes this screen.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});

		toDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(CarHistoricalSearch.this, datePickerListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}

			private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					myCalendar.set(Calendar.YEAR, year);
					myCalendar.set(Calendar.MONTH, monthOfYear);
					myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
					updateLabel(toDate);
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
					Date startDate = null;
					Date endDate = null;
					try {
						// Setting dates
						startDate = sdf.parse(fromDate.getText().toString());
						endDate = sdf.parse(toDate.getText().toString());
						if (checkDateCalculation(startDate, endDate)) {
							Toast.makeText(CarHistoricalSearch.this.getApplicationContext(), "Select Date between one week", Toast.LENGTH_LONG)
									.show();
							toDate.setText("");

						}
					} catch (Exception e) {
					}
				}
			};
		});

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ConnectionDetector connection = new ConnectionDetector(getApplicationContext());
				boolean Result = connection.isConnectingToInternet();
				// When there is no connection, the tap does nothing and shows no message.
				if (Result == true) {
					if (!toDate.getText().toString().equals("")) {
						// LongOperation reads the date fields when it is constructed here, so it
						// sends the values present at tap time.
						new LongOperation().execute("");
					} else {
						Toast.makeText(CarHistoricalSearch.this.getApplicationContext(), "Select Date", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Returns true when endDate is more than 7 whole days after startDate. Division truncates, so
	 * 7 days and 23 hours counts as 7 and passes. An end date before the start gives a negative
	 * count and also returns true.
	 */
	private boolean checkDateCalculation(Date startDate, Date endDate) {
		long different = endDate.getTime() - startDate.getTime();
		long secondsInMilli = 1000L;
		long minutesInMilli = secondsInMilli * 60L;
		long hoursInMilli = minutesInMilli * 60L;
		long daysInMilli = hoursInMilli * 24L;
		// For example, a gap of 8 days gives 691200000 / 86400000 = 8, which is more than 7, so
		// the range is rejected.
		long elapsedDays = different / daysInMilli;
		different = different % daysInMilli;
		long elapsedHours = different / hoursInMilli;
		different = different % hoursInMilli;
		long elapsedMinutes = different / minutesInMilli;
		different = different % minutesInMilli;
		long elapsedSeconds = different / secondsInMilli;
		// Hours, minutes and seconds are used only for this printout. The decision uses
		// elapsedDays alone.
		System.out.printf("%d days, %d hours, %d minutes, %d seconds%n", elapsedDays, elapsedHours, elapsedMinutes, elapsedSeconds);

		// Different in days
		if (elapsedDays > 7 || elapsedDays < 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Swaps day and month: 05/03/yyyy becomes 03/05/yyyy. Input that cannot be parsed, including
	 * an empty string, returns an empty string.
	 */
	public String ChangeDate(String dateString) {
		String finalString = "";
		try {
			DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
			Date date = format.parse(dateString);
			SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
			finalString = newFormat.format(date);
		} catch (Exception e) {
		}

		return finalString;
	}

	/**
	 * Writes the date held in myCalendar into the given field as dd/MM/yyyy. Both branches end
	 * with the same text.
	 */
	private void updateLabel(EditText t) {

		String myFormat = "dd/MM/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
		if (!t.getText().equals("")) {
			t.setText(sdf.format(myCalendar.getTime()));
		} else {
			t.setText("");
			t.setText(sdf.format(myCalendar.getTime()));
		}

	}

	/**
	 * Replaces the list with the Doc entries from a service reply. A new list and adapter are
	 * created on every call, so earlier results are dropped even when the reply fails.
	 */
	void ParseDocumentResult(String xml) {
		draftClass = new ArrayList<DocumentClass>();
		listView = (ListView) findViewById(R.id.listviewloadindraft);
		adapter = new CarHistoricalAdapter(CarHistoricalSearch.this, draftClass);
		// The adapter is bound before the list is filled. Entries added below go into the same
		// list object that was handed to the adapter.
		listView.setAdapter(adapter);
		objXmlparser = new Xmlparser();
		try {
			Document doc = objXmlparser.getDomElement(xml);
			NodeList rootlist = doc.getElementsByTagName("SXPRes");
			if (rootlist.getLength() > 0) {

				Element ResElement = (Element) rootlist.item(0);
				// The Res value is compared case-insensitively, so "TRUE" also counts as success.
				if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {
					NodeList Docs = doc.getElementsByTagName("Docs");
					if (Docs.getLength() > 0) {
						Element DocsElement = (Element) Docs.item(0);
						// Only the first Docs element is read. Each Doc's Ref, Id, CD, CU,
						// Criticality and Type attributes fill one DocumentClass.
						NodeList Doc = DocsElement.getElementsByTagName("Doc");
						for (int i = 0; i < Doc.getLength(); i++) {
							Element DocElement = (Element) Doc.item(i);
							DocumentClass docDetails = new DocumentClass();
							docDetails.setReferenceNumber(DocElement.getAttribute("Ref"));
							docDetails.setDocId(DocElement.getAttribute("Id"));
							docDetails.setCreatedDate(DocElement.getAttribute("CD"));
							docDetails.setCreatedUser(DocElement.getAttribute("CU"));
							docDetails.setCriticality(DocElement.getAttribute("Criticality"));
							docDetails.setChecklistType(DocElement.getAttribute("Type"));
							draftClass.add(docDetails);

						}
					}
				} else {
					// On a failed reply, the EI text of the first Err element is shown and the
					// list is detached.
					Element e = (Element) doc.getElementsByTagName("Err").item(0);
					Toast.makeText(CarHistoricalSearch.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
					listView.setAdapter(null);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			// Any exception here shows this message, including malformed XML or a failed reply
			// that has no Err element.
			Toast.makeText(CarHistoricalSearch.this, "Error while Connecting Server", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Initial search, from SearchDate (one week ago) to the from field's date at creation.
	 */
	private class SearchOperation extends AsyncTask<String, Void, String> {
		DbSchenkerService w = new DbSchenkerService();
		/**
		 * These initializers run on the main thread at construction and capture the field texts at
		 * that moment.
		 */
		String historyXMl = DashboardServiceSchema.loadCheckHistoricalValue(referenceNumber.getText().toString(), "", ChangeDate(SearchDate.toString()),
				ChangeDate(fromDate.getText().toString()), Crypto.getIMEI(getApplicationContext()));
		String dirXml = DashboardServiceSchema.loadDirXml(DxConstants.CarCategoryId, Crypto.getIMEI(getApplicationContext()));

		@Override
		protected String doInBackground(String... params) {
			String Response = "";
			try {
				// If the call throws, Response stays empty and is still passed to onPostExecute.
				Response = w.callHistorical(historyXMl, dirXml, "loadDBSHistory");
			} catch (Exception e) {

			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is closed before the reply is checked, so it closes even if the
			// reply is rejected.
			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			// The reply is parsed into the list only when tokenParser returns true.
			if (objparser.tokenParser(result, CarHistoricalSearch.this)) {
				ParseDocumentResult(result);
			}
		}

		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(CarHistoricalSearch.this, "Connecting");
		}

	}

	/**
	 * Search from the user's fromDate to toDate. Like SearchOperation, it parses the result only
	 * if tokenParser accepts the response.
	 */
	private class LongOperation extends AsyncTask<String, Void, String> {
		DbSchenkerService w = new DbSchenkerService();
		String historyXMl = DashboardServiceSchema.loadCheckHistoricalValue(referenceNumber.getText().toString(), "", ChangeDate(fromDate.getText()
				.toString()), ChangeDate(toDate.getText().toString()), Crypto.getIMEI(getApplicationContext()));
		String dirXml = DashboardServiceSchema.loadDirXml(DxConstants.CarCategoryId, Crypto.getIMEI(getApplicationContext()));

		@Override
		protected String doInBackground(String... params) {
			String Response = "";
			try {
				Response = w.callHistorical(historyXMl, dirXml, "loadDBSHistory");
			} catch (Exception e) {

			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			// Same steps as SearchOperation: close the progress dialog, then parse only if
			// tokenParser accepts the reply.
			ProgressClass.progressClose();
			Xmlparser objparser = new Xmlparser();
			if (objparser.tokenParser(result, CarHistoricalSearch.this)) {
				ParseDocumentResult(result);
			}
		}

		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(CarHistoricalSearch.this, "Connecting");
		}

	}
}
