/*
 * An empty ViewModel subclass with no fields or methods of its own.
 */
package com.talvifen.ui.order.model;

import android.arch.lifecycle.ViewModel;

public class ExpressViewModel extends ViewModel {
}
