/*
 * Stand-in for me.dm7.barcodescanner:zbar (1.9.8), whose scanner view loads Android-only native
 * ZBar libraries when it is built and so cannot run off a phone. A Result carries the text of one
 * scanned code.
 */
package me.dm7.barcodescanner.zbar;

public class Result {

    private String mContents;

    public void setContents(String contents) {
        mContents = contents;
    }

    public String getContents() {
        return mContents;
    }
}
