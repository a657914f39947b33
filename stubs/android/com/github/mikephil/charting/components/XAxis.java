// Stand-in for MPAndroidChart 3.1's XAxis (com.github.mikephil.charting.components): the bottom axis line and
// its first and last x labels.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
