/*
 * main adds null, an empty string and one entry to new collections it then discards; the three
 * show overloads have empty bodies.
 */
package com.solbero.jyb.aliPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

class A<H> {
    public static void main(String[] args){
        new ArrayList<>().add(null);
        new HashSet<>().add("");
        new HashMap<>().put("", "");
    }
    public static void show(String s){
    }
    public static void show(Object o){
    }
    public static void show(int i){
    }
}
