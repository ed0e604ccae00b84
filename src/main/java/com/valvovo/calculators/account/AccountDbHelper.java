/*
 * Opens the account ledger database at schema version 2. A fresh install creates the account table
 * with all six columns from the stored SQL.
 */
package com.valvovo.calculators.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AccountDbHelper extends SQLiteOpenHelper{
    private String createTableSql;

    public AccountDbHelper(Context context) {
        super(context, "Account.db", null, 2);
        this.createTableSql = "CREATE TABLE account (_time Long primary key,bookname varchar,money Double,input varchar,sort varchar,color varchar)";
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL(this.createTableSql);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only the new version is checked, so moving to version 2 adds the sort and color columns
        // with ALTER TABLE.
        if(newVersion == 2) {
            database.execSQL("ALTER TABLE account ADD COLUMN sort VARCHAR");
            database.execSQL("ALTER TABLE account ADD COLUMN color VARCHAR");
        }

    }
}
