/* Stand-in for the game. */
package com.youmeng.wildanimal;

public class MainActivity extends android.app.Activity {
}
