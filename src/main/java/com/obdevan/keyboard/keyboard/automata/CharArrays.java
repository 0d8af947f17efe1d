/*
 * Static helpers for linear searches over char arrays and for ASCII-only case changes.
 */
package com.obdevan.keyboard.keyboard.automata;

public class CharArrays {
    public static int INDEX_OF(char[] set, char ch){
        if(set !=null){
            for(int i=0;i< set.length; i++){
                if(ch == set[i]) return i;
            }
        }

        return -1;
    }

    /**
     * Compares column nCol of every row, so each row must be longer than nCol. Returns the first
     * matching row index, or -1 for a null array or no match.
     */
    public static int INDEX_OF(char[][] set, int nCol, char ch){
        if(set != null){
            for(int i =0; i< set.length; i++){
                if(ch == set[i][nCol]) return i;
            }
        }
        return -1;
    }

    public static boolean ONE_OF(char[] set, char ch){
        return INDEX_OF(set, ch) >-1;
    }
    public static boolean ONE_OF(char[][] set, int nCol, char ch){
        return INDEX_OF(set, nCol, ch) > -1;
    }

    /**
     * Only 'A'..'Z' change: 'C' minus 'A' gives 2, plus 'a' gives 'c'. Every other char comes back
     * unchanged.
     */
    public static char toLower(char ch){
        if(ch >= 'A' && ch <= 'Z'){
            ch -= 'A';
            ch += 'a';
        }
        return ch;
    }
    public static char toUpper(char ch){
        if(ch >= 'a' && ch <= 'z'){
            ch -= 'a';
            ch += 'A';
        }
        return ch;
    }
}
