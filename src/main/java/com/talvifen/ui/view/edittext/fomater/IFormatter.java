/*
 * A single-method contract that maps one string to another; TextAutoFormatter chains these.
 */
package com.talvifen.ui.view.edittext.fomater;

public interface IFormatter {
    String format(String str);
}
