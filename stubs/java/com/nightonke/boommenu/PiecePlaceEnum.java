/*
 * Stand-in for BoomMenuButton's piece layouts (com.nightonke.boommenu): the layout tells how
 * many entries the menu has. The menus here have two: rating and favorite.
 */
package com.nightonke.boommenu;

public enum PiecePlaceEnum {
    HAM_2(2);

    private final int pieceNumber;

    PiecePlaceEnum(int pieceNumber) {
        this.pieceNumber = pieceNumber;
    }

    public int pieceNumber() {
        return pieceNumber;
    }
}
