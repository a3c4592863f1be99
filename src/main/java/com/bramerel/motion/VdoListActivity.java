/*
 * Shows the files in the app's videos folder in a two-column grid with a banner ad. onCreate wires
 * the views and an adapter over an empty list. Each onResume rescans the folder, deletes
 * zero-length files, and hands the adapter a new list sorted newest first, or shows the
 * empty-state text when nothing remains. Dates are kept as formatted strings and parsed back by
 * StringDateComparator, so both must use the same pattern.
 */
package com.bramerel.motion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.bramerel.motion.adapters.Model_Vdo;
import com.bramerel.motion.adapters.VdoListAdapter;
import com.bramerel.motion.controllers.Utils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class VdoListActivity extends AppCompatActivity {

    TextView emptyText;
    RecyclerView recyclerView;
    ImageView backButton;

    ArrayList<Model_Vdo> vdoList = new ArrayList<>();

    VdoListAdapter adapter;

    AdRequest adRequest;

     AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.motion_activity_vdo_list);

        recyclerView = (RecyclerView) findViewById(R.id.rvVdo);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        backButton = (ImageView) findViewById(R.id.iv_back);

        initAds();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The adapter starts empty; loadVideos, called from onResume, fills it.
        setupRecyclerView();

    }

    public void initAds(){

        adView = findViewById(R.id.adView);

        adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

    public void setupRecyclerView() {

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new VdoListAdapter(vdoList, VdoListActivity.this, new VdoListAdapter.OnItemClickListener() {


        });

        recyclerView.setAdapter(adapter);
    }


    /**
     * Takes seconds and turns them back into milliseconds, so sub-second precision is lost:
     * 1234567 ms becomes 1234 s and is formatted as 1234000 ms.
     */
    public static String formatDate(long lastModified) throws ParseException{
        Calendar calendar = Calendar.getInstance ();
        calendar.setTimeInMillis (lastModified*1000);
        return new SimpleDateFormat("dd MMM yy hh:mm:ss aaa").format(calendar.getTime());
    }

    public void loadVideos() throws ParseException {
        // A new list on each scan, so repeated onResume calls do not pile up entries; setVdos
        // copies it into the adapter.
        vdoList = new ArrayList<>();

        File parentFile = new File(Utils.getFolder(getResources().getString(R.string.videos_folder)).getPath() + "/");

        if(parentFile.exists()) {
            // null when the folder cannot be listed: then nothing is listed
            File[] videos = parentFile.listFiles();

            for (int i = 0; videos != null && i < videos.length; i++) {
                // formatDate takes seconds, lastModified() gives milliseconds
                String date = formatDate(videos[i].lastModified() / 1000);

                // Zero-length files are deleted instead of being listed.
                if(videos[i].length()>0){
                vdoList.add(new Model_Vdo(videos[i].getAbsolutePath(), false, date));
                }


                else {
                    videos[i].delete();
                }
            }
        }

        if(vdoList.size() == 0){

            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);

        }

        else {

            // The comparator orders oldest first, so reversing the list puts the newest first.
            Collections.sort(vdoList, new StringDateComparator());
            Collections.reverse(vdoList);

            adapter.setVdos(vdoList);

            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        try {
            loadVideos();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Orders Model_Vdo items by parsing their date strings with the same pattern formatDate uses;
     * since that pattern keeps only whole seconds, items from the same second compare as equal.
     */
    public class StringDateComparator implements Comparator {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yy hh:mm:ss aaa");

        public int compare(Object lhs, Object rhs) {
            return compareDates((Model_Vdo) lhs, (Model_Vdo) rhs);
        }

        public int compareDates(Model_Vdo lh, Model_Vdo rh) {

            int result;
            try {
                String lhsDate = lh.getDate();
                String rhsDate = rh.getDate();

                Log.e("lh rh", lhsDate + " " + rhsDate);
                // compareTo on the parsed Dates is negative when lhs is earlier.
                result = dateFormat.parse(lhsDate).compareTo(dateFormat.parse(rhsDate));

            } catch (ParseException e) {
                // An unparsable date makes the pair compare as equal, leaving their relative order
                // to the sort.
                e.printStackTrace();
                return 0;
            }
            return result;
        }
    }
}
