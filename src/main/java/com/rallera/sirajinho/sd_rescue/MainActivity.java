/*
 * Sets up the app's main screen. It initializes BootHelper with this activity, adds an
 * InfoFragment to the container unless the fragment manager restored one, and reads /proc/mounts
 * to find where BootHelper's SD and USB devices are mounted, storing both paths back on
 * BootHelper's current state. When creation is finished it asks the fragment to show those mount
 * strings, and to blink its root label if checkRootMethod2 finds no su binary. The Build ISO
 * button opens BuildISO for a result, and an OK result leaves the returned extension list and x86
 * flag in this activity's fields.
 */
package com.rallera.sirajinho.sd_rescue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The launcher: shows the device info and opens BuildISO, keeping the extensions it returns.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that lets onActivityResult recognise the answer from the BuildISO launch below.
     */
    static final int BUILD_ISO = 1;

    InfoFragment infoFragment;
    /**
     * Extension names returned by BuildISO; null until an OK result arrives.
     */
    ArrayList<String> extToAdd;
    boolean x86;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Given this activity before any BootHelper.getCurrent() use in this class.
        BootHelper.init(this);
        setContentView(R.layout.activity_main);

        // After a restart the fragment manager brings the fragment back by itself.
        infoFragment = (InfoFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (infoFragment == null) {
            infoFragment = InfoFragment.newInstance(1);
            getSupportFragmentManager().beginTransaction().add(R.id.container, infoFragment).commit();
        }

        File mounts = new File("/proc/mounts");
        // Each lookup reads the whole file again; a device with no matching line, or a failed
        // read, is stored as an empty string.
        BootHelper.getCurrent().sdMount = mountPoint(mounts, BootHelper.getCurrent().sdPath);
        BootHelper.getCurrent().usbMount = mountPoint(mounts, BootHelper.getCurrent().usbPath);

        Button buildButton = findViewById(R.id.buttonBuildISO);
        buildButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, BuildISO.class), BUILD_ISO);
            }
        });
    }

    /**
     * The fragment's views exist from onStart() on.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs here and not in onCreate because the fragment added by commit() there has no views
        // yet.
        infoFragment.refreshMountStrings();
        if (!BootHelper.getCurrent().rootUtil.checkRootMethod2())
            infoFragment.infoRootBlink();
    }

    /**
     * Returns the mount point of the first line of mounts whose device starts with device, or ""
     * when there is none.
     */
    static String mountPoint(File mounts, String device) {
        try (BufferedReader reader = new BufferedReader(new FileReader(mounts))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Single spaces separate the fields, device first and mount point second, so
                // "/dev/block/mmcblk1p1 /mnt/media_rw/sd vfat rw 0 0" yields "/mnt/media_rw/sd"
                // for a device prefix of "/dev/block/mmcblk1p1".
                String[] fields = line.split(" ");
                // Prefix match where the first matching line wins, so a partition such as ...p1 is
                // found from the device name alone.
                if (fields.length > 1 && fields[0].startsWith(device))
                    return fields[1];
            }
        } catch (IOException e) {
            // The error is only printed, and the loop falls through to the empty-string result.
            e.printStackTrace();
        }
        return "";
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code leaves the earlier values untouched.
        if (requestCode == BUILD_ISO && resultCode == RESULT_OK) {
            // The extra under "result" is cast to a string list without a check.
            extToAdd = (ArrayList<String>) data.getSerializableExtra("result");
            // Defaults to false when the extra is absent.
            x86 = data.getBooleanExtra("x86", false);
        }
    }
}
