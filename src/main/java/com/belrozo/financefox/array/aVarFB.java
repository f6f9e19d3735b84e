/*
 * Plain data carrier with twenty string slots and ten byte-array slots, each reachable both as a
 * public field and through a getter and setter pair. It has no logic: each constructor fills a
 * fixed subset of slots, and every slot it skips stays null until a setter or a direct field write
 * fills it. Byte arrays are stored and returned by reference, so a later change to an array that
 * was passed in shows up here and in every other holder of that array.
 */
package com.belrozo.financefox.array;

public class aVarFB {

    /**
     * String slots 1 to 20; the ten-argument constructor fills 1 to 10, and only setters or direct
     * field writes reach 11 to 20.
     */
    public String aVarID1;
    public String aVarID2;
    public String aVarID3;
    public String aVarID4;
    public String aVarID5;
    public String aVarID6;
    public String aVarID7;
    public String aVarID8;
    public String aVarID9;
    public String aVarID10;
    public String aVarID11;
    public String aVarID12;
    public String aVarID13;
    public String aVarID14;
    public String aVarID15;
    public String aVarID16;
    public String aVarID17;
    public String aVarID18;
    public String aVarID19;
    public String aVarID20;

    /**
     * Image slots 1 to 10; only the four-argument constructor fills any of them (1 and 2), and the
     * rest are set by setters or direct writes.
     */
    public byte[] mImage1;
    public byte[] mImage2;
    public byte[] mImage3;
    public byte[] mImage4;
    public byte[] mImage5;
    public byte[] mImage6;
    public byte[] mImage7;
    public byte[] mImage8;
    public byte[] mImage9;
    public byte[] mImage10;

    /**
     * Every slot is null afterwards; values must come from setters or direct field writes.
     */
    public aVarFB(){

    }

    /**
     * String slots 3 to 20 and image slots 3 to 10 stay null.
     */
    public aVarFB(String aVarID1, String aVarID2, byte[] mImage1, byte[] mImage2) {
        // 2 IDs and 2 images
        this.aVarID1 = aVarID1;
        this.aVarID2 = aVarID2;

        this.mImage1 = mImage1;
        this.mImage2 = mImage2;
    }

    /**
     * Fills string slots 1 to 10 in argument order; slots 11 to 20 and all ten image slots stay
     * null.
     */
    public aVarFB(String aVarID1, String aVarID2, String aVarID3, String aVarID4, String aVarID5, String aVarID6,
                  String aVarID7, String aVarID8, String aVarID9, String aVarID10){
        this.aVarID1 = aVarID1;
        this.aVarID2 = aVarID2;
        this.aVarID3 = aVarID3;
        this.aVarID4 = aVarID4;
        this.aVarID5 = aVarID5;
        this.aVarID6 = aVarID6;
        this.aVarID7 = aVarID7;
        this.aVarID8 = aVarID8;
        this.aVarID9 = aVarID9;
        this.aVarID10 = aVarID10;
    }

    /**
     * Getters return the field as it is, so an unset slot reads back as null, not as an empty
     * string.
     */
    public String getaVarID1() {
        return aVarID1;
    }

    public void setaVarID1(String aVarID1) {
        this.aVarID1 = aVarID1;
    }

    public String getaVarID2() {
        return aVarID2;
    }

    public void setaVarID2(String aVarID2) {
        this.aVarID2 = aVarID2;
    }

    public String getaVarID3() {
        return aVarID3;
    }

    public void setaVarID3(String aVarID3) {
        this.aVarID3 = aVarID3;
    }

    public String getaVarID4() {
        return aVarID4;
    }

    public void setaVarID4(String aVarID4) {
        this.aVarID4 = aVarID4;
    }

    public String getaVarID5() {
        return aVarID5;
    }

    public void setaVarID5(String aVarID5) {
        this.aVarID5 = aVarID5;
    }

    public String getaVarID6() {
        return aVarID6;
    }

    public void setaVarID6(String aVarID6) {
        this.aVarID6 = aVarID6;
    }

    public String getaVarID7() {
        return aVarID7;
    }

    public void setaVarID7(String aVarID7) {
        this.aVarID7 = aVarID7;
    }

    public String getaVarID8() {
        return aVarID8;
    }

    public void setaVarID8(String aVarID8) {
        this.aVarID8 = aVarID8;
    }

    public String getaVarID9() {
        return aVarID9;
    }

    public void setaVarID9(String aVarID9) {
        this.aVarID9 = aVarID9;
    }

    public String getaVarID10() {
        return aVarID10;
    }

    /**
     * Because the fields are public, assigning the field directly has the same effect as this
     * setter, with no extra step.
     */
    public void setaVarID10(String aVarID10) {
        this.aVarID10 = aVarID10;
    }

    public String getaVarID11() {
        return aVarID11;
    }

    public void setaVarID11(String aVarID11) {
        this.aVarID11 = aVarID11;
    }

    public String getaVarID12() {
        return aVarID12;
    }

    public void setaVarID12(String aVarID12) {
        this.aVarID12 = aVarID12;
    }

    public String getaVarID13() {
        return aVarID13;
    }

    public void setaVarID13(String aVarID13) {
        this.aVarID13 = aVarID13;
    }

    public String getaVarID14() {
        return aVarID14;
    }

    public void setaVarID14(String aVarID14) {
        this.aVarID14 = aVarID14;
    }

    public String getaVarID15() {
        return aVarID15;
    }

    public void setaVarID15(String aVarID15) {
        this.aVarID15 = aVarID15;
    }

    public String getaVarID16() {
        return aVarID16;
    }

    public void setaVarID16(String aVarID16) {
        this.aVarID16 = aVarID16;
    }

    public String getaVarID17() {
        return aVarID17;
    }

    public void setaVarID17(String aVarID17) {
        this.aVarID17 = aVarID17;
    }

    public String getaVarID18() {
        return aVarID18;
    }

    public void setaVarID18(String aVarID18) {
        this.aVarID18 = aVarID18;
    }

    public String getaVarID19() {
        return aVarID19;
    }

    public void setaVarID19(String aVarID19) {
        this.aVarID19 = aVarID19;
    }

    public String getaVarID20() {
        return aVarID20;
    }

    public void setaVarID20(String aVarID20) {
        this.aVarID20 = aVarID20;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into the result changes this
     * object's image.
     */
    public byte[] getmImage1() {
        return mImage1;
    }

    /**
     * Keeps the caller's array reference; passing null clears the slot.
     */
    public void setmImage1(byte[] mImage1) {
        this.mImage1 = mImage1;
    }

    public byte[] getmImage2() {
        return mImage2;
    }

    public void setmImage2(byte[] mImage2) {
        this.mImage2 = mImage2;
    }

    public byte[] getmImage3() {
        return mImage3;
    }

    public void setmImage3(byte[] mImage3) {
        this.mImage3 = mImage3;
    }

    public byte[] getmImage4() {
        return mImage4;
    }

    public void setmImage4(byte[] mImage4) {
        this.mImage4 = mImage4;
    }

    public byte[] getmImage5() {
        return mImage5;
    }

    public void setmImage5(byte[] mImage5) {
        this.mImage5 = mImage5;
    }

    public byte[] getmImage6() {
        return mImage6;
    }

    public void setmImage6(byte[] mImage6) {
        this.mImage6 = mImage6;
    }

    public byte[] getmImage7() {
        return mImage7;
    }

    public void setmImage7(byte[] mImage7) {
        this.mImage7 = mImage7;
    }

    public byte[] getmImage8() {
        return mImage8;
    }

    public void setmImage8(byte[] mImage8) {
        this.mImage8 = mImage8;
    }

    public byte[] getmImage9() {
        return mImage9;
    }

    public void setmImage9(byte[] mImage9) {
        this.mImage9 = mImage9;
    }

    public byte[] getmImage10() {
        return mImage10;
    }

    /**
     * As with every slot, the public field can also be written directly without going through this
     * setter.
     */
    public void setmImage10(byte[] mImage10) {
        this.mImage10 = mImage10;
    }

}
