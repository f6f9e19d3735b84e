package com.belrozo.financefox.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belrozo.financefox.array.aSpinAdapter;

import java.util.ArrayList;

public class callProcedures {

    private SQLiteDatabase dbaController;
    private db001UsrBase cntrlUserBase;
    private Context context;

    public callProcedures(Context context) {
        this.context = context;
    }

    public callProcedures open() throws SQLException {
        cntrlUserBase = new db001UsrBase(context);
        return this;
    }

    public void close() {
        cntrlUserBase.close();
    }

    /**
     * Check the respective table for values is available or not from DB
     *
     * @param aIsUser    1 for the user database
     * @param aTableName respective user table name
     * @param aCondition Conditions put that allow to get or insert data
     * @return respective data available or not will return boolean
     */
    public boolean aCheckTblAvailable(Integer aIsUser, String aTableName, String aCondition) {
        open();
        updtDBbase(aIsUser, 0);
        boolean aRes = false;
        String SQuery = "SELECT * FROM " + aTableName + " WHERE " + aCondition;
        Cursor mCursor = dbaController.rawQuery(SQuery, null);
        if (mCursor != null && mCursor.getCount() > 0) aRes = true;
        mCursor.close();
        close();
        return aRes;
    }

    /**
     * Insert the data to respective table
     *
     * @param aTableName the name of the respective table put
     * @param aCol1      the name of the respective column put
     * @param aValue1    the value of the respective column put
     * @return long value get the result from insert function
     */
    public long InsertDataInTable(Integer aIsUser, String aTableName, String aCol1, String aValue1,
                                  String aCol2, String aValue2, String aCol3, String aValue3,
                                  String aCol4, String aValue4, String aCol5, String aValue5,
                                  String aCol6, String aValue6) {

        open();
        updtDBbase(aIsUser, 1);
        ContentValues cv = new ContentValues();
        cv.put(aCol1, aValue1);
        cv.put(aCol2, aValue2);
        cv.put(aCol3, aValue3);
        cv.put(aCol4, aValue4);
        cv.put(aCol5, aValue5);
        cv.put(aCol6, aValue6);

        long id = dbaController.insert(aTableName, null, cv);

        dbaController.close();
        close();
        return id;
    }

    /**
     * Delete the respective table based on condition WHERE string
     *
     * @param aDelTable  respective user table name
     * @param aCondition Condition put that allow to delete data
     */
    public void DeleteTableWhereSt(Integer aIsUser, String aDelTable, String aCondition) {

        open();
        updtDBbase(aIsUser, 1);
        dbaController.execSQL("DELETE FROM " + aDelTable + " WHERE " + aCondition);
        dbaController.close();
        close();

    }

    /**
     * UpdateTable
     *
     * @param aTableName the name of the respective table put
     * @param aCol1      the name of the respective column put
     * @param aValue1    the value of the respective column put
     */
    public void UpdateTable(Integer aIsUser, String aTableName, String aCondition,
                            String aCol1, String aValue1, String aCol2, String aValue2) {

        open();
        updtDBbase(aIsUser, 1);
        ContentValues cv = new ContentValues();
        cv.put(aCol1, aValue1);
        cv.put(aCol2, aValue2);

        dbaController.update(aTableName, cv, aCondition, null);

        dbaController.close();
        close();
    }

    /**
     * UpdateTable6
     *
     * @param aTableName the name of the respective table put
     * @param aCol1      the name of the respective column put
     * @param aValue1    the value of the respective column put
     */
    public void UpdateTable6(Integer aIsUser, String aTableName, String aCondition,
                             String aCol1, String aValue1, String aCol2, String aValue2,
                             String aCol3, String aValue3, String aCol4, String aValue4,
                             String aCol5, String aValue5, String aCol6, String aValue6) {

        open();
        updtDBbase(aIsUser, 1);
        ContentValues cv = new ContentValues();
        cv.put(aCol1, aValue1);
        cv.put(aCol2, aValue2);
        cv.put(aCol3, aValue3);
        cv.put(aCol4, aValue4);
        cv.put(aCol5, aValue5);
        cv.put(aCol6, aValue6);

        dbaController.update(aTableName, cv, aCondition, null);

        dbaController.close();
        close();
    }

    /**
     * Select string from the table with condition
     *
     * @param aTabName respective user table name
     * @param aColName respective column name
     * @param aCondition Conditions put that allow to get data
     * @return String value get the result, "0" if no row matches
     */
    public String GetTableString(Integer aIsUser, String aTabName, String aCondition, String aColName) {
        open();
        updtDBbase(aIsUser, 0);
        String aResult;
        String SQry = "SELECT " + aColName + " FROM " + aTabName + " Where " + aCondition;

        Cursor mCursor = dbaController.rawQuery(SQry, null);
        if (mCursor.getCount() <= 0) {
            aResult = "0";
            mCursor.close();
            dbaController.close();
        } else {
            mCursor.moveToFirst();
            aResult = mCursor.getString(mCursor.getColumnIndex(aColName));
            mCursor.close();
            dbaController.close();
        }
        close();
        return aResult;
    }

    /**
     * Fetch Data for Adapter from sqlite DB
     *
     * @param aIsUser    1 for the user database
     * @param aTableName from this table data will get and display
     * @param aCondition WHERE condition for the select
     * @param aIdName    column used as the label name
     * @param pAName     column used as the label value
     * @param aOrderBy   ORDER BY expression
     * @param aAllName   label of the first entry, with value "0"
     * @return list of label name and value pairs
     */
    public ArrayList<aSpinAdapter> getCustDataForSpinner(Integer aIsUser, String aTableName, String aCondition,
                                                         String aIdName, String pAName, String aOrderBy, String aAllName) {
        open();
        updtDBbase(aIsUser, 0);

        ArrayList<aSpinAdapter> aSpinList = new ArrayList<>();
        String SQuery = "SELECT "+ aIdName + ", " + pAName + " FROM " + aTableName +
                " WHERE " + aCondition + " GROUP BY " + aIdName + ", " + pAName +  " ORDER BY " + aOrderBy;

        Cursor mCursor = dbaController.rawQuery(SQuery, null);
        aSpinList.add(new aSpinAdapter(aAllName, "0"));
        if (mCursor.moveToFirst()) {
            do {
                aSpinList.add(new aSpinAdapter(mCursor.getString(0), mCursor.getString(1)));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        dbaController.close();
        close();
        return aSpinList;
    }

    /**
     * Return the total number of record available for respective table
     *
     * @param aIsUser 1 for the user database
     * @param aLocalTable respective table for recorde counts
     * @param aCondition Conditions put that allow to get data
     * @return number of matching rows
     */
    public int GetTableRecordCount(Integer aIsUser, String aLocalTable, String aCols, String aCondition) {
        open();
        updtDBbase(aIsUser, 1);

        String SQry = "SELECT " + aCols + " FROM " + aLocalTable + " Where " + aCondition;
        Cursor cursor = dbaController.rawQuery(SQry, null);
        int aTot = cursor.getCount();
        cursor.close();

        dbaController.close();
        close();

        return aTot;
    }

    private void updtDBbase(Integer aIsUser, Integer aWRType) {
        // aWRType = 1 for write and 0 for Read
        if (aIsUser == 1) {
            if (aWRType == 1)
                dbaController = cntrlUserBase.getWritableDatabase();
            else
                dbaController = cntrlUserBase.getReadableDatabase();
        } else {
            if (aWRType == 1)
                dbaController = cntrlUserBase.getWritableDatabase();
            else dbaController = cntrlUserBase.getReadableDatabase();
        }
    }

}
