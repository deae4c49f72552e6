/*
 * Displays one daily checklist as plain text and offers a PDF download of it. onCreate reads two
 * extras set by ChecklistHistoricalSearch. The "xml" extra is flattened by describe into the
 * details TextView, and "id" is kept in DocID for DownLoadPdf, which the print menu item starts.
 * The download writes the reply to a file through DownLoadP and hands it to any app that opens
 * PDFs.
 */
package com.historical_check;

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

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shows one daily checklist from the XML passed in the "xml" extra, and can download its PDF by
 * the "id" extra.
 */
public class ChecklistHistoricalViewer extends AppCompatActivity {

	/**
	 * Null when the id extra is absent; read only by DownLoadPdf.
	 */
	String DocID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checklist_viewer);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Daily Checklist");
		setSupportActionBar(toolbar);
		DocID = getIntent().getStringExtra("id");
		TextView details = (TextView) findViewById(R.id.checklist_details);
		details.setText(describe(getIntent().getStringExtra("xml")));
	}

	/**
	 * Text of the checklist page (Index) in a loadDocInfo reply or a stored page: header, one line
	 * per temperature and per CAR line.
	 */
	public static String describe(String xml) {
		StringBuilder text = new StringBuilder();
		try {
			Xmlparser objXmlparser = new Xmlparser();
			// Only the first Index element is used; the Temp and CAR searches below match at any
			// depth inside it.
			Element index = (Element) objXmlparser.getDomElement(xml).getElementsByTagName("Index").item(0);
			text.append("Branch: ").append(objXmlparser.getValue(index, "Branch"));
			text.append("\nDate: ").append(objXmlparser.getValue(index, "ChecklistDate"));
			text.append("\nUser: ").append(objXmlparser.getValue(index, "User"));
			text.append("\nReference: ").append(objXmlparser.getValue(index, "txtReferenceNumber"));
			NodeList temps = index.getElementsByTagName("Temp");
			for (int i = 0; i < temps.getLength(); i++) {
				Element temp = (Element) temps.item(i);
				// Each temperature becomes "CT: value (From to To)", so a Temp with CT A, text 4,
				// From 2 and To 8 reads "A: 4 (2 to 8)".
				text.append("\n").append(temp.getAttribute("CT")).append(": ").append(temp.getTextContent())
						.append(" (").append(temp.getAttribute("From")).append(" to ").append(temp.getAttribute("To")).append(")");
			}
			text.append("\nComments: ").append(objXmlparser.getValue(index, "Comments"));
			NodeList cars = index.getElementsByTagName("CAR");
			for (int i = 0; i < cars.getLength(); i++) {
				Element car = (Element) cars.item(i);
				text.append("\nCAR ").append(objXmlparser.getValue(car, "Type")).append(", ")
						.append(objXmlparser.getValue(car, "Area")).append(": ")
						.append(objXmlparser.getValue(car, "Description")).append(" (")
						.append(objXmlparser.getValue(car, "Criticality")).append(")");
			}
		} catch (Exception e) {
		}
		return text.toString();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_print, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_print:
			// Print and close return true to mark the item handled; other items go to the default
			// handling.
			new DownLoadPdf().execute();
			return true;
		case R.id.action_close:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private class DownLoadPdf extends AsyncTask<String, Void, String> {
		DbSchenkerService w = new DbSchenkerService();

		@Override
		protected String doInBackground(String... params) {
			String Response = "";
			try {
				String draftXml = DashboardServiceSchema.loadPdf(DocID, DxConstants.CheckListCategoryId, Crypto.getIMEI(getApplicationContext()));
				Response = w.getDoc(draftXml, "loadPdfDoc");
			} catch (Exception e) {
				// Null, not the empty string, marks a failure so onPostExecute can tell it apart
				// and stop early.
				Response = null;
			}
			return Response;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressClass.progressClose();
			if (result == null) {
				Toast.makeText(ChecklistHistoricalViewer.this, "Unable to download PDF", Toast.LENGTH_SHORT).show();
				return;
			}
			// The file name is the current time in milliseconds plus .pdf, so each download gets a
			// new file.
			String path = new DownLoadP().genFile(result, new Date().getTime() + ".pdf", ChecklistHistoricalViewer.this);
			File file = new File(path);
			// If no file was written nothing happens; the toast below covers only a missing PDF
			// viewer.
			if (file.exists()) {
				Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
				pdfIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
				pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				try {
					startActivity(pdfIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ChecklistHistoricalViewer.this, "No Application available to viewPDF", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			ProgressClass.progressShow(ChecklistHistoricalViewer.this, "Connecting");
		}
	}
}
