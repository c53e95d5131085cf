/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.syrorex.gaozhongapp.ui.entify;

public class RecentlyPlayedEntify {
}
