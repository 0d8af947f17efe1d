/*
 * Data object extending GSONData that carries one package name string.
 */
package com.obdevan.keyboard.core.finead.data;

import com.lantatix.common.data.GSONData;

public class ShoppingAppData extends GSONData {
    public String packageName;
}
