/*
 * Wraps the list of id-and-coin pairs; the list is null until it is set.
 */
package com.fentario.pgg.http.bean;

import java.io.Serializable;
import java.util.List;

public class HomeCoinsBean implements Serializable {
    public List<HomeCoin> coins;
}
