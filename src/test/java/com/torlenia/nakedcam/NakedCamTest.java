/*
 * Checks the main screen through Launch transcripts, comparing or searching the text play returns.
 * take builds the expected block for one tap, the icons turning one per second; one test follows
 * the camera screen and the unsupported case, one the rating prompt after every third take, one
 * exit and back.
 */
package com.torlenia.nakedcam;

import static org.junit.Assert.*;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NakedCamTest {

    /**
     * A new Launch per test instance gives each test a fresh MainActivity.
     */
    private final Launch mPhone = new Launch();

    /**
     * Example with "colorGreen": second 1 prints " colorGreen grey grey", second 3 all three
     * green, and seconds 4 and 5 repeat it because replaceFirst finds no grey left.
     */
    private static String take(String toast, String color) {
        String icons = " grey grey grey", shows = "take: toast " + toast + ", finished false\n";
        for (int second = 1; second <= 5; second++) {
            icons = icons.replaceFirst("grey", color);
            shows += "  " + second + " s:" + icons + " [Take] [Exit] [Ad] [NakedCam]\n";
        }
        return shows;
    }

    @Test
    public void takeChecksTheIconsThenOpensTheCameraFromLollipopOn() {
        mPhone.mActivity.findViewById(R.id.id_take_pict).performClick();
        assertEquals(take("Please Wait...", "colorGreen")
                + "  started #Intent;launchFlags=0x10000000;component=com.torlenia.nakedcam/.Manager.CameraActivity;end\n"
                + "  camera screen: asks true, opens false; granted, previews true; left, frees true\n", mPhone.play("take"));
        // With SDK_INT set to KitKat, a new Launch's take toasts the unsupported message, turns
        // the icons red and starts nothing.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        assertEquals(take("Sorry, device not supported :(", "colorRed"), new Launch().play("take"));
    }

    @Test
    public void thirdTakeAsksToRateThenCountsAgain() {
        mPhone.play("take,take");
        assertTrue(mPhone.play("take").endsWith("  5 s: [Rate NakedCam on the store?] [Cancel] [OK]\n"));
        assertTrue(mPhone.play("ok").contains("  started market://details?id=com.torlenia.nakedcam\n"));
        // The count restarts after the prompt: two takes show no dialog, the third brings it back.
        assertFalse(mPhone.play("take,take").contains("[OK]"));
        assertTrue(mPhone.play("take").contains("[OK]"));
        assertFalse(mPhone.play("cancel").contains("[OK]"));
        // With activity checks on, an intent that resolves to nothing counts as unresolvable here,
        // so ok must not list the market link.
        mPhone.mApp.checkActivities(true);
        assertFalse(mPhone.play("take,take,take,ok").contains("market"));
    }

    @Test
    public void exitAndBackCloseTheScreen() {
        mPhone.mActivity.findViewById(R.id.id_take_pict).performClick();
        String exit = mPhone.play("exit");
        // Exit must finish the screen without starting any activity.
        assertTrue(exit.contains("finished true") && !exit.contains("started"));
        assertTrue(new Launch().play("back").contains("finished true"));
    }
}
