/*
 * Launches the app into MainActivity and checks which fragment is visible as the bottom bar's
 * children are tapped by index. Tapping the 消息 tab without a login opens LoginActivity and leaves
 * the Mine tab shown. A new intent that names no tab brings the home fragment back.
 */
package com.easy.wood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.easy.wood.component.fragment.FindNewFragment;
import com.easy.wood.component.fragment.HomeFragment;
import com.easy.wood.component.fragment.MineFragment;
import com.easy.wood.component.ui.MainActivity;
import com.easy.wood.component.ui.account.LoginActivity;

import org.junit.Test;

/** Issue 2: the launcher opens the home tabs, and the bottom bar switches them. */
public class LaunchTest extends AppTest {

    @Test
    public void launchShowsHomeAndTabsSwitch() {
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(shown(main) instanceof HomeFragment);
        waitForText(main, "热点资讯");

        // Index 1 is the Find tab, 4 is Mine and 3 is 消息.
        tab(main, 1);
        assertTrue(shown(main) instanceof FindNewFragment);
        waitForText(main, "科学研究");

        tab(main, 4);
        assertTrue(shown(main) instanceof MineFragment);

        tab(main, 3); // 消息 needs a login
        assertEquals(LoginActivity.class, next().getClass());
        // Opening the login screen leaves the Mine fragment visible underneath.
        assertTrue(shown(main) instanceof MineFragment);

        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent(main, MainActivity.class)); // no tab named
        idle();
        assertTrue(shown(main) instanceof HomeFragment);
    }

    /**
     * Taps the tab_group child at the index, then idles so the fragment switch has run before the
     * caller checks it.
     */
    static void tab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(index).performClick();
        idle();
    }

    static Fragment shown(Activity main) {
        // Returns the first visible fragment in the manager's list, or null if none is visible,
        // which fails the instanceof assertions.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }
}
