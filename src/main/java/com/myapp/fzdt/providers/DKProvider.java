/*
 * Another empty FileProvider subclass, so a second provider can be declared separately.
 */
package com.myapp.fzdt.providers;

import androidx.core.content.FileProvider;

public class DKProvider extends FileProvider {
}
