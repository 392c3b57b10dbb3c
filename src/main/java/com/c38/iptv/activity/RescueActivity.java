/*
 * Acts as a hidden unlock screen. It finishes with RESULT_OK once it sees the sequence up, up,
 * down, down, left, left, right, right. That input can come from D-pad keys or from taps on screen
 * regions. Both input paths advance the same shiftNum state with the same transition rules, so a
 * sequence can mix key presses and taps. Any input that does not fit the next step sends the state
 * back to zero.
 */
package com.c38.iptv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.c38.iptv.R;
import com.common.util.Log;

public class RescueActivity extends BasicTransNavActivity {
    private GestureDetector gestureDetector;
    // Progress through the unlock sequence: up, up, down, down, left, left, right, right
    private int shiftNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rescue);
        gestureDetector = new GestureDetector(this, new GestureListener());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shiftNum constants are only ever compared for equality, so each one just marks how
        // many steps are done. A step that repeats too often resets the state: a third consecutive
        // UP goes from the second-step marker back to 0 and does not restart the sequence.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (shiftNum == 0) {
                    shiftNum = -268435456;
                } else if (shiftNum == -268435456) {
                    shiftNum = -16777216;
                } else {
                    shiftNum = 0;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (shiftNum == -16777216) {
                    shiftNum = -1048576;
                } else if (shiftNum == -1048576) {
                    shiftNum = -65536;
                } else {
                    shiftNum = 0;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (shiftNum == -65536) {
                    shiftNum = -4096;
                } else if (shiftNum == -4096) {
                    shiftNum = -256;
                } else {
                    shiftNum = 0;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Only from the seventh-step marker does a second RIGHT complete the sequence.
                // State is reset to 0 first, so a later return to this screen starts clean.
                if (shiftNum == -256) {
                    shiftNum = -16;
                } else if (shiftNum == -16) {
                    shiftNum = 0;

                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    shiftNum = 0;
                }
                break;
            // Any other key, including OK or BACK, breaks the sequence.
            default:
                shiftNum = 0;
                break;
        }
        Log.i("shiftNum "+shiftNum);
        // The key still goes to the base class after the state update, so default handling such as
        // BACK keeps working.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning false leaves the touch unconsumed; the detector sees every event before that.
        return false;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            // The window is split into a 3×3 grid. Top-middle counts as UP, bottom-middle as DOWN,
            // middle-left as LEFT and middle-right as RIGHT. For example, on 1920×1080 the cells
            // are 640×360, so a tap at (1000, 100) is UP. Comparisons are strict, so a tap exactly
            // on a cell border, or in a corner or centre cell, resets the state.
            int areaWidth = getWindow().getDecorView().getWidth() / 3;
            int areaHeight = getWindow().getDecorView().getHeight() / 3;
            if (y < areaHeight && x > areaWidth && x < areaWidth * 2) {
                if (shiftNum == 0) {
                    shiftNum = -268435456;
                } else if (shiftNum == -268435456) {
                    shiftNum = -16777216;
                } else {
                    shiftNum = 0;
                }
            } else if (y > areaHeight * 2 && x > areaWidth && x < areaWidth * 2) {
                if (shiftNum == -16777216) {
                    shiftNum = -1048576;
                } else if (shiftNum == -1048576) {
                    shiftNum = -65536;
                } else {
                    shiftNum = 0;
                }
            } else if (y > areaHeight && y < areaHeight * 2 && x < areaWidth) {
                if (shiftNum == -65536) {
                    shiftNum = -4096;
                } else if (shiftNum == -4096) {
                    shiftNum = -256;
                } else {
                    shiftNum = 0;
                }
            } else if (y > areaHeight && y < areaHeight * 2 && x > areaWidth * 2) {
                if (shiftNum == -256) {
                    shiftNum = -16;
                } else if (shiftNum == -16) {
                    shiftNum = 0;

                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    shiftNum = 0;
                }
            } else {
                shiftNum = 0;
            }
            Log.i("shiftNum "+shiftNum);
            return false;
        }
    }
}
