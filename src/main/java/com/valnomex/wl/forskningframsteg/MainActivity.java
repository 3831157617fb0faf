/*
 * Concrete main activity for this app; all behavior is inherited from MainActivityBase.
 */
package com.valnomex.wl.forskningframsteg;

import com.valnomex.wl.global.MainActivityBase;

public class MainActivity extends MainActivityBase {
}
