/*
 * Lets the user pick extension names from a list read line by line out of the info.lst asset, then
 * returns the picks to the calling activity. Tapping a row appends its name to extToAdd unless it
 * is already there. Typing two or more characters scrolls to the first line containing that text.
 * The floating button packs extToAdd and the x86 radio state into a result Intent and finishes.
 */
package com.rallera.sirajinho.sd_rescue;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class BuildISO extends AppCompatActivity {

    /**
     * Backing list of the adapter, with one entry per asset line in file order. Row positions
     * index into it directly.
     */
    ArrayList<String> lines;
    /**
     * Selected names in tap order, kept free of duplicates by the click listener.
     */
    ArrayList<String> extToAdd;
    ListView listView;
    ArrayAdapter<String> adapter;
    EditText searchEdit;
    RadioButton x86;
    RadioButton x86_64;
    String searchString;

    TextView buildingTxt;
    ProgressBar progressBarBuild;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_build_iso);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        lines = new ArrayList<String>();
        extToAdd = new ArrayList<>();
        listView = findViewById(R.id.listTCZ);
        searchEdit = findViewById(R.id.editSearch);
        x86 = findViewById(R.id.x86Radio);
        x86_64 = findViewById(R.id.x86_64Radio);


        // read the extension list from the app assets
        try (InputStream inputreader = getAssets().open("info.lst");
             BufferedReader buffreader = new BufferedReader(new InputStreamReader(inputreader))) {
            String line;

            // Replaces the list made above. If opening the asset throws, the earlier empty list
            // stays and no adapter is set on the ListView.
            lines = new ArrayList<String>();

            boolean hasNextLine = true;
            // readLine returns null at end of stream, which ends the loop. Empty lines are kept as
            // empty entries.
            while (hasNextLine) {
                line = buffreader.readLine();
                if (line != null) {
                    lines.add(line);
                    hasNextLine = true;
                }
                else
                    hasNextLine = false;
            }
            // R.layout.tcz_row must have a TextView as its root, as the single-resource
            // ArrayAdapter constructor requires.
            adapter = new ArrayAdapter<String>(this, R.layout.tcz_row, lines);
            listView.setAdapter(adapter);

        }catch (IOException e) {
            e.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                boolean exist = false;
                // A linear scan with equals, so each name is added at most once. For example,
                // tapping the same row twice adds it once and shows the Snackbar only the first
                // time.
                for(int i=0; i< extToAdd.size(); i++){
                    if(extToAdd.get(i).equals( lines.get(position))){
                        exist = true;
                        break;
                    }
                }
                if(!exist) {
                    extToAdd.add(lines.get(position));
                    Snackbar.make(listView.getRootView(), lines.get(position) + " added to your distro!", Snackbar.LENGTH_SHORT).show();

                }

            }
        });



        searchEdit.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                searchString = s.toString();

                // Queries under two characters do nothing, so the list keeps its current scroll
                // position. For example, "g" is ignored and "gt" searches.
                if(searchString.length()>=2){
                    searchExtension(searchString);

                }
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  Toast.makeText(getApplicationContext(),extToAdd.size()+" extension will be loaded with you distro!", Toast.LENGTH_LONG).show();
                Intent returnIntent = new Intent();
                // ArrayList is Serializable, so it is stored as a Serializable extra under
                // "result". The caller must read it with the same key.
                returnIntent.putExtra("result",extToAdd);
                // The flag is true only when the x86 button is checked. Any other state, including
                // x86_64 or neither button checked, sends false.
                if(x86.isChecked())
                    returnIntent.putExtra("x86", true);
                else
                    returnIntent.putExtra("x86", false);

                setResult(RESULT_OK, returnIntent);
                finish();

            }
        });


    }

    /**
     * Case-sensitive substring match via contains. It selects only the first matching line and
     * stops. If nothing matches, the list stays where it is.
     */
    public void searchExtension(String tcz) {
        Log.i("search", "searching for " + tcz);

        String item;
        for(int i =0; i<lines.size();i++ ) {

            item = lines.get(i);
            if(item != null && item.contains(tcz)){
                Log.i("search", "found at pos " + i);
                listView.setSelection(i);
                break;

            }
        }

    }
}
