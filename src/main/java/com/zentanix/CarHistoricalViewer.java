/*
 * Shows one CAR record passed in as XML and lets the user download it as a PDF. onCreate takes the
 * reply XML from the "xml" extra and the document id from the "id" extra. Parsevalue then copies
 * the first CAR element's fields into the text views, unescaping the free-text fields with
 * xmlReConversion. The print menu item starts DownLoadPdf, which requests the PDF for DocID off
 * the main thread, writes it to a file named by the current time, and opens it through
 * ViewDocument.
 */
package com.zentanix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.Utils.Crypto;
import com.Utils.DashboardServiceSchema;
import com.Utils.DbSchenkerService;
import com.Utils.DownLoadP;
import com.Utils.DxConstants;
import com.Utils.ProgressClass;
import com.Utils.Xmlparser;
import com.dbschenker.R;

import java.io.File;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CarHistoricalViewer extends AppCompatActivity {


	TextView initiatedBy, dateIssued, dateCar, personel, dis, suggested, actiontaken, comments, dateClosed;
	/**
	 * Document id from the intent. It is used only to request the PDF.
	 */
	String DocID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Search CAR");
		setSupportActionBar(toolbar);
		Intent i = getIntent();
		// The launching intent must carry extras; otherwise getExtras returns null here.
		String xml = i.getExtras().getString("xml");
		DocID = getIntent().getStringExtra("id");
		initiatedBy = (TextView) findViewById(R.id.initiatedby);
		dateIssued = (TextView) findViewById(R.id.dateissued);
		dateCar = (TextView) findViewById(R.id.datecar);
		personel = (TextView) findViewById(R.id.personel);
		dis = (TextView) findViewById(R.id.dis);
		suggested = (TextView) findViewById(R.id.suggested);
		actiontaken = (TextView) findViewById(R.id.actiontaken);
		comments = (TextView) findViewById(R.id.comments);
		dateClosed = (TextView) findViewById(R.id.dateclosed);
		// Called after every view is bound, because it writes into all of them.
		Parsevalue(xml);

	}

	private void Parsevalue(String xml) {

		Xmlparser objXmlparser = new Xmlparser();
		try {
			Document doc = objXmlparser.getDomElement(xml);
			NodeList rootlist = doc.getElementsByTagName("SXPRes");
			if (rootlist.getLength() > 0) {
				Element ResElement = (Element) rootlist.item(0);
				// When Res is not true, no field is filled and no message is shown.
				if (objXmlparser.getValue(ResElement, "Res").equalsIgnoreCase("true")) {

					// Only the first CAR element is shown. If there is none, getValue receives
					// null and the exception is caught with a message to the user.
					Element DocElement = (Element) doc.getElementsByTagName("CAR").item(0);
					initiatedBy.setText(xmlReConversion(objXmlparser.getValue(DocElement, "InitiatedBy")));
					// Date fields are shown exactly as received, without xmlReConversion.
					dateIssued.setText(objXmlparser.getValue(DocElement, "DateIssued"));
					dateCar.setText(objXmlparser.getValue(DocElement, "DateCARCompleted"));
					personel.setText(xmlReConversion(objXmlparser.getValue(DocElement, "PersonnelResponsible")));
					dis.setText(xmlReConversion(objXmlparser.getValue(DocElement, "Description")));
					suggested.setText(xmlReConversion(objXmlparser.getValue(DocElement, "RequiredAction")));
					actiontaken.setText(xmlReConversion(objXmlparser.getValue(DocElement, "ActionTaken")));
					comments.setText(xmlReConversion(objXmlparser.getValue(DocElement, "Comments")));
					dateClosed.setText(objXmlparser.getValue(DocElement, "DateClosed"));

				}

			} else {
				// Reached only when there is no SXPRes element. If there is also no Err element,
				// the exception is caught and the generic message is shown.
				Element e = (Element) doc.getElementsByTagName("Err").item(0);
				Toast.makeText(CarHistoricalViewer.this, objXmlparser.getValue(e, "EI"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(CarHistoricalViewer.this, "Unable to load record", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_print, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean result = true;
		// The print item starts the PDF download, the close item ends the screen, and any other
		// item goes to the superclass.
		switch (item.getItemId()) {

		case R.id.action_print:
			new DownLoadPdf().execute();
			break;
		case R.id.action_close:
			finish();
			break;
		default:
	
			result = super.onOptionsItemSelected(item);

			break;
		}
		return result;

	}

	/**
	 * Reverses XML escaping for display, for example "a &lt;b&gt; &amp;amp;" becomes "a <b>
	 * &amp;".
	 */
	public static String xmlReConversion(String data) {
		if (checkValue(data)) {
			data = data.replace("&quot;", "\"");
			data = data.replace("&lt;", "<");
			data = data.replace("&gt;", ">");
			// Decoded last so that escaped entities are not decoded twice
			data = data.replace("&amp;", "&");
		}
		return data;
	}

	/**
	 * Returns true for any non-empty string. A null argument throws NullPointerException from
	 * equals.
	 */
	public static Boolean checkValue(String data) {
		if (!data.equals("")) {
			return true;
		} else {
			return false;
		}

	}

	// Download Pdf
	private class DownLoadPdf extends AsyncTask<String, Void, String> {
		DbSchenkerService w = new DbSchenkerService();

		@Override
		protected String doInBackground(String... params) {
			String Response = "";
			try {
				// The request is built on the background thread. An exception here or in getDoc
				// sets Response to null, which onPostExecute reports.
				String draftXml = DashboardServiceSchema.loadPdf(DocID, DxConstants.CarCategoryId, Crypto.getIMEI(getApplicationContext()));
				Response = w.getDoc(draftXml, "loadPdfDoc");
			} catch (Exception e) {
				Response = null;
			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			if (result == null) {
				Toast.makeText(CarHistoricalViewer.this, "Unable to download PDF", Toast.LENGTH_SHORT).show();
				return;
			}
			DownLoadP downLoadPdf = new DownLoadP();
			// The file name is the current time in milliseconds plus ".pdf", so each download gets
			// a new name.
			String path = downLoadPdf.genFile(result, new Date().getTime() + ".pdf", CarHistoricalViewer.this);

			try {
				// Errors from opening the file are ignored.
				ViewDocument(path);
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(CarHistoricalViewer.this, "Connecting");
		}
	}

	/**
	 * Opens the file at name with any app that handles application/pdf. A file that does not exist
	 * is skipped silently, and if no app can open it, a message is shown.
	 */
	public void ViewDocument(String name) {
		File file = new File(name);
		if (file.exists()) {
			Uri path = Uri.fromFile(file);
			Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
			pdfIntent.setDataAndType(path, "application/pdf");
			pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			try {
				startActivity(pdfIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "No Application available to viewPDF", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
