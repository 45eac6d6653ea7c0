/*
 * Lists launcher apps with one checkbox per row; a checked row means its package is in the list
 * stored through AppLockerPreference.saveApplicationList. onCreate wires three bulk buttons and
 * starts LoadApplicationTask behind a progress dialog. The task marks each app as included if its
 * package is in the stored list, adds the package installer as an extra row, then on the UI thread
 * sorts the rows into Applications and attaches MyListAdapter. Each change, bulk or per row,
 * rewrites the whole stored list from Applications through saveToPreference. Until the task
 * finishes Applications is empty, so a bulk button pressed earlier stores an empty list.
 */
package com.dallelia.instapplocker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplicationListActivity extends Activity {

	ProgressDialog loading;
	AsyncTask<Integer, Integer, Integer> task;
	ListView list_app;
	MyListAdapter adpt;
	Button allow_all_button;
	Button block_all_button;
	Button default_button;
	/**
	 * Filled once by the task and handed to the adapter as the same instance, so changes to items
	 * here show in the list after notifyDataSetChanged.
	 */
	public final ArrayList<AppItem> Applications = new ArrayList<AppItem>();
	
	private AdView adView;
	private InterstitialAd mInterstitial;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applicationlist);

		list_app = (ListView) findViewById(R.id.app_list);
		allow_all_button = (Button) findViewById(R.id.allow_all_button);
		block_all_button = (Button) findViewById(R.id.block_all_button);
		default_button = (Button) findViewById(R.id.default_button);
		
		//-------------------- Ads -------------------------------------------
		
				adView = (AdView) findViewById(R.id.ad);
				AdRequest adRequest = new AdRequest.Builder().build();
				
				adView.loadAd(adRequest);
				
		//---------------------/-----------------------------------------------
		
		
		default_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only rows flagged Important end up included: the two packages named in
				// checkImportance and the package installer row.
				for (AppItem app : Applications)
					if (app.Important)
						app.Included = true;
					else
						app.Included = false;
				saveToPreference();
				// adpt stays null until the loading task has finished, so buttons pressed during
				// loading only save.
				if (adpt != null)
					adpt.notifyDataSetChanged();
			}
		});
		block_all_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (AppItem app : Applications)
					app.Included = true;
				saveToPreference();
				if (adpt != null)
					adpt.notifyDataSetChanged();
			}
		});
		allow_all_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (AppItem app : Applications)
					app.Included = false;
				saveToPreference();
				if (adpt != null)
					adpt.notifyDataSetChanged();
			}
		});
		loading = ProgressDialog.show(this, "الرجاء الانتظار ",
				" ... جلب التطبيقات");
		// The task is kept so onDestroy can cancel it.
		task = new LoadApplicationTask().execute();
	}

	@Override
	protected void onDestroy() {
		// A cancelled AsyncTask does not run onPostExecute, so the adapter is never attached to a
		// destroyed activity; the progress dialog is dismissed here as well so its window does not
		// outlive the activity.
		task.cancel(true);
		loading.dismiss();
		super.onDestroy();
	}

	/**
	 * Stores the package names of all included rows in list order. A package with two launcher
	 * activities has two rows, so its name can be stored twice, and one checked row keeps the
	 * package stored even if its other row is unchecked.
	 */
	private void saveToPreference() {
		final ArrayList<String> allowed = new ArrayList<String>();
		for (final AppItem app : Applications) {
			if (app.Included) {
				System.out.println("saveprefrance included .........."
						+ app.Included);
				allowed.add(app.PackageName);
				System.out.println("packafge name........." + app.PackageName);
			}

		}
		AppLockerPreference.getInstance(this).saveApplicationList(
				allowed.toArray(new String[] {}));
	}

	/**
	 * One list row. Included mirrors the checkbox and Important pins the row to the top and
	 * selects it for the default button.
	 */
	public class AppItem implements Comparable<AppItem> {
		public Drawable Icon;
		public String Label = "";
		public String Name = "";
		public String PackageName = "";
		public Boolean Included = false;
		public Boolean Important = false;

		public AppItem(final String Label, final String Name,
				final String PackageName, final Drawable Icon,
				final boolean Included, final boolean Important) {
			this.Label = Label;
			this.Name = Name;
			this.Icon = Icon;
			this.PackageName = PackageName;
			this.Included = Included;
			this.Important = Important;
		}

		/**
		 * Important rows sort first, then rows are ordered by label using case-sensitive
		 * String.compareTo. For example, an important "Settings" row comes before "Calculator",
		 * and "Zoom" comes before "camera" because 'Z' (90) is less than 'c' (99).
		 */
		@Override
		public int compareTo(AppItem another) {
			if (this.Important && !another.Important)
				return -1;
			else if (!this.Important && another.Important)
				return 1;
			else
				return this.Label.compareTo(another.Label);
		}
	}

	/**
	 * Builds rows off the UI thread into its own list; they reach Applications only in
	 * onPostExecute, which runs on the UI thread.
	 */
	private class LoadApplicationTask extends AsyncTask<Integer, Integer, Integer> {

		private ArrayList<AppItem> items = new ArrayList<AppItem>();
		
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Sorting before the rows are added means Applications is already ordered by the time
			// the adapter first reads it.
			Collections.sort(items);
			Applications.addAll(items);
			loading.dismiss();

			 adpt = new MyListAdapter(ApplicationListActivity.this,
					R.layout.applicationlist_item, Applications);
			list_app.setAdapter(adpt);
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			// An ACTION_MAIN plus CATEGORY_LAUNCHER query returns one ResolveInfo per launcher
			// activity, not per package.
			final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

			final List<ResolveInfo> apps = getPackageManager()
					.queryIntentActivities(mainIntent, 0);

			final String[] list = AppLockerPreference.getInstance(
					ApplicationListActivity.this).getApplicationList();
			final int len = list.length;
			final int length = apps.size();
			for (int i = 0; i < length; i++) {

				final ResolveInfo info = apps.get(i);

				Drawable image = info.loadIcon(getPackageManager());
				boolean included = false;
				// A linear scan of the stored names, giving apps × stored comparisons in total; a
				// match sets the checkbox state to match the saved list.
				for (int j = 0; j < len; j++) {
					System.out.println(j + "  if run " + len);
					if (info.activityInfo.packageName.equals(list[j])) {
						included = true;
						System.out.println(included + "helooooooooooooooooooooo"
								+ len + 1);
						break;
					}

				}

				items.add(new AppItem(info.activityInfo.loadLabel(
						getPackageManager()).toString(), info.activityInfo.name,
						info.activityInfo.packageName, image, included,
						checkImportance(info.activityInfo.packageName)));
			}
			
			// ---adding Uninstalling process from the inside---------

			boolean installerIncluded = false;
			// The same membership scan, for the package installer row added below.
			for (int j = 0; j < len; j++) {

				if ("com.android.packageinstaller".equals(list[j])) {
					installerIncluded = true;
					System.out
							.println("jjjjjjjjjjjjj..................................");
					break;
				}

			}

			ApplicationInfo info;
			try {
				// If the device has no package by this name, the lookup throws and no installer
				// row is added. When it is found, its row is passed Important as true, so it sorts
				// first and the default button includes it.
				info = getPackageManager().getApplicationInfo(
						"com.android.packageinstaller", 0);

				items.add(new AppItem(info.loadLabel(getPackageManager())
						.toString(), info.name,
						info.packageName, info
								.loadIcon(getPackageManager()), installerIncluded,
						true));
				System.out.println("info  ............."
						+ info.loadLabel(getPackageManager())
								.toString());

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			
			// ---end of adding Uninstalling process from the inside---------
			return 0;
		}
		
		
		/**
		 * True only for the two exact package names below; all other apps are passed false.
		 */
		private boolean checkImportance(final String packageName) {
			return "com.android.vending".equals(packageName)
					|| "com.android.settings".equals(packageName);
		}

	}

	/**
	 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
	 */
	static class MyHolder {
		ImageView app_icon;
		ImageView important_icon;
		TextView app_text;
		CheckBox checkbox;
	}

	// MyListAdapter
	public class MyListAdapter extends ArrayAdapter<AppItem> {

		Activity activity;
		ArrayList<AppItem> item_list;
		int resource_id;

		public MyListAdapter(Activity activity, int resource_id,
				ArrayList<AppItem> item_list) {
			super(activity, resource_id, item_list);

			this.activity = activity;
			this.resource_id = resource_id;
			this.item_list = item_list;

		}

		@Override
		public int getCount() {
			// Counts the same list that the superclass was given, so both report the same size.
			return item_list.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// ---intiateing view objects
			final MyHolder holder;
			View myView;
			myView = convertView;

			if (convertView == null) {

				holder = new MyHolder();

				LayoutInflater inflater = activity.getLayoutInflater();
				myView = inflater.inflate(resource_id, parent, false);

				// ---adding views---//

				assert myView != null;
				holder.app_text = (TextView) myView.findViewById(R.id.app_text);
				holder.app_icon = (ImageView) myView.findViewById(R.id.app_icon);
				holder.checkbox = (CheckBox) myView.findViewById(R.id.checkbox);
				holder.important_icon = (ImageView) myView
						.findViewById(R.id.important_icon);
				myView.setTag(holder);

			} else {
				holder = (MyHolder) myView.getTag();
				// The listener is removed before setChecked runs below; otherwise setChecked on a
				// recycled row would fire the previous row's listener, change that item's Included
				// and save the list.
				holder.checkbox.setOnCheckedChangeListener(null);
			}
			final AppItem myitem = item_list.get(position);

			// ---taking values---//
			holder.app_text.setText(myitem.Label);
			if (myitem.Icon != null)
				holder.app_icon.setImageDrawable(myitem.Icon);
			if (myitem.Important)
				holder.important_icon.setVisibility(View.VISIBLE);
			else
				holder.important_icon.setVisibility(View.INVISIBLE);
			holder.checkbox.setChecked(myitem.Included);
			holder.checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(
								final CompoundButton buttonView,
								final boolean isChecked) {
							// Changes the shared AppItem in place; the set call stores the same
							// reference at the same position, and the whole list is then saved
							// again.
							myitem.Included=isChecked;
							item_list.set(position, myitem);
							saveToPreference();
						}
					});
			return myView;
		}
	}


}
