/*
 * Holds shared boot settings in one instance created by init: fixed block-device paths for the SD
 * card and USB, their mount labels, the selected device path and a RootUtil. init also stores the
 * Context that showUSBCode uses to build its offer dialog, which is shown only while the current
 * time is before a fixed cutoff.
 */
package com.rallera.sirajinho.sd_rescue;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BootHelper {

    /**
     * Set only by init. When it is null, getCurrent hands out a new instance that is not stored,
     * so fields written on that instance are not seen by later calls.
     */
    private static BootHelper current;

    public final String sdPath = "/dev/block/mmcblk1";

    public final String usbPath = "/dev/block/sda";
    public String isoPath = "";

    public RootUtil rootUtil = new RootUtil();

    public boolean rooted = true;

    /**
     * Static so that showUSBCode can build a Dialog. It must be assigned through init before that
     * method runs.
     */
    public static Context context;

    public String sdMount ="";
    public String usbMount ="";

    /**
     * Starts at the SD card path. sdPath is final and initialized above, so it can be read here.
     */
    public String currentDevicePath = sdPath;

    public static void init(Context mContext) {
        context = mContext;
        current = new BootHelper();
    }

    public static BootHelper getCurrent() {
        return current == null ? new BootHelper() : current;
    }

    /**
     * Returns true when the dialog was shown or the cutoff could not be parsed, and false once the
     * current time reaches the cutoff. InfoFragment treats false as the cue for its own upgrade
     * prompt.
     */
    public boolean showUSBCode() {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_usbadapter);
        dialog.setTitle("USB OTG Adapter for FREE");

        Button dialogButton = dialog.findViewById(R.id.buttonNO);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        Button dialogButtonGet = dialog.findViewById(R.id.buttonGET);
        dialogButtonGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app's market URI first. If no activity handles it, the
                    // ActivityNotFoundException branch opens the https web page instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.sdrescue_pro")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.sdrescue_pro")));
                }
            }
        });

        // The cutoff comes from parsing an integer through yyyyMMdd, so it means local midnight at
        // the start of that day. The comparison below is on millisecond timestamps.
        DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        try {
            Date endDate = formatter.parse(String.valueOf(20170410));
            String finishDate = formatter.format(endDate);

            Calendar cal = Calendar.getInstance();
            Date currentDate = cal.getTime();
            String formattedDate = formatter.format(currentDate);

            if (currentDate.getTime() < endDate.getTime()) {
                dialog.show();
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            // On a parse failure nothing is shown, but the method still returns true below.
            e.printStackTrace();
        }

        return true;
    }

}
