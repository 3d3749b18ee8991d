/*
 * Reads the province, city and area tables of a local SQLite database and turns each row into a
 * CityModel holding a name and an id. The city and area queries take the parent's id and filter on
 * the father column, so callers go province, then city, then area. The three query methods obtain
 * their database through DataBaseHelper.getIns and close their cursor in a finally block; they do
 * not use the db field that writeDB, readDB and closeDB manage.
 */
package com.lanbetra.yyhtml5android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanbetra.yyhtml5android.entity.CityModel;

import java.util.ArrayList;

public class CityManager {
    private Context mContext;

    /**
     * Created once in the constructor, so writeDB and readDB skip their work only if construction
     * failed to assign it.
     */
    private DataBaseHelper helper;

    /**
     * Set by writeDB or readDB and released by closeDB; it stays null until one of the open
     * methods runs.
     */
    private SQLiteDatabase db;

    public CityManager(Context context){
        mContext = context;
        helper = new DataBaseHelper(mContext);
    }

    /**
     * Replaces the db field with a writable handle; call closeDB afterwards to release it.
     */
    public void writeDB(){
        if(helper != null){
            db = helper.getWritableDatabase();
        }
    }

    public void readDB(){
        if(helper!=null){
            db = helper.getReadableDatabase();
        }
    }

    /**
     * Safe to call before any open, since a null db is skipped.
     */
    public void closeDB(){
        if(db!=null){
            db.close();
        }
    }

    public ArrayList<CityModel> getProvince(){
        ArrayList<CityModel> cms = new ArrayList<CityModel>();
        Cursor cursor = null;
        try{
            // Every row becomes one entry; the list comes back empty rather than null if the query
            // yields nothing.
            cursor = DataBaseHelper.getIns(mContext).select("select * from hat_province");
            if(cursor!=null){
                while(cursor.moveToNext()){
                    CityModel cm = new CityModel();
                    cm.setName(cursor.getString(cursor.getColumnIndex("province")));
                    cm.setId(cursor.getString(cursor.getColumnIndex("provinceID")));
                    cms.add(cm);
                }
            }
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return cms;
    }

    public ArrayList<CityModel> getCity(String code){
        ArrayList<CityModel> cms = new ArrayList<CityModel>();
        Cursor cursor = null;
        try{
            // The parent id is appended straight into the where clause on the father column.
            cursor = DataBaseHelper.getIns(mContext).select("select * from hat_city where father="+code);
            if(cursor!=null){
                while(cursor.moveToNext()){
                    CityModel cm = new CityModel();
                    cm.setName(cursor.getString(cursor.getColumnIndex("city")));
                    cm.setId(cursor.getString(cursor.getColumnIndex("cityID")));
                    cms.add(cm);
                }
            }
            // Ensures the result is never empty: with no matching rows one placeholder with a
            // blank name and id 000000 is returned.
            if(cms.size()==0){
                // add a default result
                CityModel cm = new CityModel() ;
                cm.setName("");
                cm.setId("000000");
                cms.add(cm) ;
            }
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return cms;
    }

    /**
     * Unlike getCity, no placeholder is added, so an unmatched code yields an empty list.
     */
    public ArrayList<CityModel> getArea(String code){
        ArrayList<CityModel> cms = new ArrayList<CityModel>();
        Cursor cursor = null;
        try{
            cursor = DataBaseHelper.getIns(mContext).select("select * from hat_area where father="+code);
            if(cursor!=null){
                while(cursor.moveToNext()){
                    CityModel cm = new CityModel();
                    cm.setName(cursor.getString(cursor.getColumnIndex("area")));
                    cm.setId(cursor.getString(cursor.getColumnIndex("areaID")));
                    cms.add(cm);
                }
            }
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return cms;
    }
}
