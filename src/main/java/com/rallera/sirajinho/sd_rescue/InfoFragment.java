/*
 * Shows device facts from Build and system properties, the root status, and two radio buttons
 * labelled with the mount strings held by the shared BootHelper. Tapping the USB button calls
 * BootHelper.showUSBCode. When that returns false, an upgrade AlertDialog offers to open the store
 * page, and in both cases the selection is forced back to the SD card button. onResume re-checks
 * root on each resume, and refreshMountStrings relabels the buttons from BootHelper once
 * onCreateView has bound them.
 */
package com.rallera.sirajinho.sd_rescue;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class InfoFragment extends Fragment {

    /**
     * Bundle key for the section index set by newInstance. Nothing shown here reads it back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private TextView infoOs, infoAPI, infoDevice, infoProduct, infoModel, infoBootloader, infoRooted;
    private AppCompatRadioButton sdcard, usbotg;

    /**
     * Passes the section number through arguments rather than a constructor, so the value survives
     * the framework re-creating the fragment with the empty constructor below.
     */
    public static InfoFragment newInstance(int sectionNumber) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-arg constructor, which the framework needs to re-instantiate the fragment.
     */
    public InfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info, container, false);
        infoOs = rootView.findViewById(R.id.info_os_version);
        infoAPI = rootView.findViewById(R.id.info_api_level);
        infoDevice = rootView.findViewById(R.id.info_device);
        infoModel = rootView.findViewById(R.id.info_model);
        infoProduct = rootView.findViewById(R.id.info_product);
        infoBootloader = rootView.findViewById(R.id.info_bootloader);
        infoRooted = rootView.findViewById(R.id.info_rooted);
        sdcard = rootView.findViewById(R.id.radioButtonSD);
        usbotg = rootView.findViewById(R.id.radioButtonOTG);


        infoOs.setText(System.getProperty("os.version"));
        // Build.VERSION.SDK holds the API level as a String, so it passes straight to setText.
        infoAPI.setText(Build.VERSION.SDK);
        infoDevice.setText(Build.DEVICE);
        infoProduct.setText(Build.PRODUCT);
        infoModel.setText(Build.MODEL);
        infoBootloader.setText(Build.BOOTLOADER);
        // The labels read BootHelper's mount strings once, at creation, without the brackets that
        // refreshMountStrings adds. If init has not run, getCurrent returns a fresh instance whose
        // strings are empty.
        usbotg.setText("USB OTG " + BootHelper.getCurrent().usbMount);
        sdcard.setText("SD Card " + BootHelper.getCurrent().sdMount);

        usbotg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showUSBCode returns true when it showed its own dialog or failed to parse its
                // cutoff, so the upgrade prompt appears only on false.
                if(!BootHelper.getCurrent().showUSBCode()){

                    // The ContextThemeWrapper applies R.style.myDialog to this dialog only.
                    AlertDialog.Builder alertDialogBuilder
                            =  new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.myDialog));

                    alertDialogBuilder.setTitle("You need the PRO Version");

                    // Not cancelable by the back key or an outside touch, so the user must answer
                    // Yes or No.
                    alertDialogBuilder
                            .setMessage("Click Yes to open it in Google Playstore")
                            .setCancelable(false)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    try {
                                        // Tries the market URI first and falls back to the web
                                        // page if no activity handles it, the same order as in
                                        // BootHelper.
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=com.example.sdrescue_pro")));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=com.example.sdrescue_pro")));
                                    }
                                }
                            })
                            .setNegativeButton("No",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {

                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                }
                // Runs after either branch, so the USB button never stays checked and the SD card
                // stays the selected button.
                usbotg.setChecked(false);
                sdcard.setChecked(true);
            }
        });
        return rootView;
    }


    /**
     * Fades infoRooted from transparent to opaque and back, looping without end after a 20 ms
     * start offset. It does nothing if the view is not yet bound.
     */
    public void infoRootBlink(){
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(200); //You can manage the time of the blink with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        if(infoRooted != null)
            infoRooted.startAnimation(anim);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-runs the root check on each resume, so the label reflects changes made while the
        // fragment was away. It shows green "ROOTED" when checkRootMethod2 is true and red "NOT
        // ROOTED" otherwise.
        if(BootHelper.getCurrent().rootUtil != null){
            if(BootHelper.getCurrent().rootUtil.checkRootMethod2())
            {
                infoRooted.setTextColor(Color.GREEN);
                infoRooted.setText("ROOTED");
            }
            else  {
                infoRooted.setTextColor(Color.RED);
                infoRooted.setText("NOT ROOTED");
            }
        }
    }

    /**
     * Must be called after onCreateView, because usbotg and sdcard are null before then. It wraps
     * each mount string in brackets, so an empty usbMount shows as "USB OTG [  ]".
     */
    public void refreshMountStrings(){
        usbotg.setText("USB OTG [ " + BootHelper.getCurrent().usbMount+" ]");
        sdcard.setText("SD Card [ " + BootHelper.getCurrent().sdMount+" ]");

    }

}
