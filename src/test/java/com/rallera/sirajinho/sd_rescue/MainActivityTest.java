/*
 * Robolectric tests for MainActivity, each working on a freshly built activity. They check the
 * device info fields, the red blinking root label, and the mount labels on the SD and USB radio
 * buttons. They also run the mountPoint parser on a temporary file, test the pro-version dialog
 * shown when USB is chosen, and follow the BuildISO round trip that stores the result in the
 * activity's fields.
 */
package com.rallera.sirajinho.sd_rescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The temporary folder and the mounts file written into it are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so
        // onPostCreate has already filled the fragment's labels.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDeviceInfo() {
        // The expected values come from the JVM property and from Robolectric's Build fields, so
        // the test holds on any host.
        assertEquals(System.getProperty("os.version"), text(R.id.info_os_version));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), text(R.id.info_api_level));
        assertEquals(Build.DEVICE, text(R.id.info_device));
        assertEquals(Build.PRODUCT, text(R.id.info_product));
        assertEquals(Build.MODEL, text(R.id.info_model));
        assertEquals(Build.BOOTLOADER, text(R.id.info_bootloader));
    }

    @Test
    public void notRootedLabelIsRedAndBlinks() {
        // The test host has none of the su paths RootUtil checks, so the label reads NOT ROOTED; a
        // non-null animation stands for the blink.
        TextView rooted = activity.findViewById(R.id.info_rooted);
        assertEquals("NOT ROOTED", rooted.getText().toString());
        assertEquals(Color.RED, rooted.getCurrentTextColor());
        assertNotNull(rooted.getAnimation());
    }

    @Test
    public void radiosShowMountsFoundInMountsFile() throws Exception {
        // Compared against whatever mountPoint stored, which is an empty string on a host that
        // lists neither device.
        assertEquals("SD Card [ " + BootHelper.getCurrent().sdMount + " ]", text(R.id.radioButtonSD));
        assertEquals("USB OTG [ " + BootHelper.getCurrent().usbMount + " ]", text(R.id.radioButtonOTG));

        File mounts = folder.newFile("mounts");
        FileWriter writer = new FileWriter(mounts);
        // Two lines in /proc/mounts format: only the second device starts with sdPath, and no line
        // matches usbPath, which gives "".
        writer.write("/dev/root / ext4 ro 0 0\n/dev/block/mmcblk1p1 /mnt/media_rw/sd vfat rw 0 0\n");
        writer.close();
        assertEquals("/mnt/media_rw/sd", MainActivity.mountPoint(mounts, BootHelper.getCurrent().sdPath));
        assertEquals("", MainActivity.mountPoint(mounts, BootHelper.getCurrent().usbPath));
    }

    @Test
    public void usbOtgAsksForProVersionAndKeepsSdCard() {
        activity.findViewById(R.id.radioButtonOTG).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You need the PRO Version", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-thread work so the positive button's effect is finished before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens a market: URI.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        // Choosing USB does not keep that radio selected, and SD stays checked.
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButtonSD)).isChecked());
    }

    @Test
    public void buildIsoResultIsKept() {
        activity.findViewById(R.id.buttonBuildISO).performClick();
        // The button went through startActivityForResult, so the next started intent is the
        // BuildISO launch.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuildISO.class.getName(), started.getComponent().getClassName());

        Intent result = new Intent().putExtra("result", new ArrayList<>(Arrays.asList("nano.tcz"))).putExtra("x86", true);
        // Sends the result back as the answer to that launch, which reaches onActivityResult with
        // its request code.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals(Arrays.asList("nano.tcz"), activity.extToAdd);
        assertTrue(activity.x86);
    }
}
