/* Stand-in for the game, which is not part of these files. */
package com.youmeng.wildanimal;

public class MainActivity extends android.app.Activity {
}
