package com.belrozo.financefox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class db001UsrBase extends SQLiteOpenHelper {

    public db001UsrBase(Context context) {
        super(context, Config.aUserDBName, null, Config.aDatabaseVersion);
    }

    /*
    Columns of the user login table:
    aUserName           =	UserName or Mobile no.
    aUsrID              =	User ID
    aName               =	User Name
    aLogtype            =	Login type
    aPassword           =	Login password
    aMobile             =	Mobile Number
    aActMobile          =	Actual Mobile no.
    aEmailID            =	Email ID
    aMerchatType        =	Merchant type
    aStatus             =	Status
    aVerifyStatus       =	Verification status
    aVerifyDate         =	Verification day
    aRegID              =	Registration ID
    aSharedLink         =	Shared Link
    aUsrDP              =	User picture path
    aUsrDPImg           =	User picture image
    aLogTypeName        =	User type name
    aMobileCode         =	User country code
    InstalledDate       =	Installed date and time
     */

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS AchLogins(aUserName Text,aUsrID INTEGER DEFAULT 0,aName Text,aLogtype INTEGER DEFAULT 2," +
                "aPassword  Text,aMobile  Text,aActMobile  Text,aEmailID  Text,aMerchatType Text,aStatus INTEGER DEFAULT 1,aVerifyStatus " +
                "INTEGER DEFAULT 0,aVerifyDate DATETIME DEFAULT (datetime('now','localtime')),aRegID Text,aSharedLink Text,aUsrDP Text,aUsrDPImg BLOB," +
                "aLogTypeName Text,aMobileCode Text,InstalledDate DATETIME DEFAULT (datetime('now','localtime')))");

        db.execSQL("CREATE TABLE IF NOT EXISTS ACHPartner(aPartID INTEGER DEFAULT 0,PartnerName Text,PartnerDetails Text,cStatus INTEGER DEFAULT 1)");

        db.execSQL("CREATE TABLE ACHhierarchy(aUsrID INTEGER  DEFAULT 0,aName TEXT,aLvlCnt INTEGER  DEFAULT 0,aLevelName Text,aUpDateOn DATETIME DEFAULT (datetime('now','localtime')))");

        /*
        aMsgSQLId       SQL message ID.
        aMsgDetail      Message detail.
        aSenderName     Sender name.
        sSenderImg      Sender image
        MsgImg          Image path
        MsgImgText      Image text
        aMsgImg         Image in BLOB Format
        aSharedLink     Shared link
        aSentOn         Date and Time when it is sent
        aMsgStatus      Message status
        aReceivedOn     Date and Time when it is stored in the local DB
         */

        db.execSQL("CREATE TABLE ACHBrdMessage(aMsgId INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,aMsgSQLId INTEGER DEFAULT 0,aMsgDetail Text,aSenderName Text," +
                "sSenderImg BLOB,MsgImg Text,MsgImgText Text,aMsgImg BLOB,aSharedLink Text,aSentOn DATETIME,aMsgStatus INTEGER DEFAULT 1,aLocktatus INTEGER DEFAULT 0,aReceivedOn DATETIME DEFAULT (datetime('now','localtime')))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Login and partner tables are kept, the others are recreated
        db.execSQL("DROP TABLE IF EXISTS ACHBrdMessage");
        db.execSQL("DROP TABLE IF EXISTS ACHhierarchy");
        onCreate(db);
    }
}
