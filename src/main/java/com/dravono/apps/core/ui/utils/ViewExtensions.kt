package com.dravono.apps.core.ui.utils

import android.content.Context
import androidx.annotation.ColorRes

fun getColor(context: Context, @ColorRes colorRes: Int): Int = ViewUtils.getColor(context, colorRes)
