/*
 * Reads and writes rows of the province table through the database handle inherited from BaseDao,
 * converting between cursor rows or ContentValues and ProvincesEntity objects. One shared instance
 * is created on first request. queryProvinces serves the read path, while insertProvince and
 * toContentValues serve the write path. The batch insert wraps repeated single inserts in one
 * transaction. Deletes match rows by province id: one row, a list of ids through an IN clause, or
 * every row at once.
 */
package com.dornenex.guangjiegou_b.store.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dornenex.guangjiegou_b.store.database.modle.ProvinceModle;
import com.dornenex.guangjiegou_b.vo.entity.ProvincesEntity;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDao extends BaseDao {

    public Context context;
    private static ProvinceDao instance;

    /**
     * Creates the single instance from the first context passed in; later calls ignore their
     * argument and return that same instance.
     */
    public static ProvinceDao getInstance(Context context) {
        if (instance == null) {
            instance = new ProvinceDao(context);
        }
        return instance;
    }

    private ProvinceDao(Context context) {
        super(context);
    }

    /**
     * Selects id, name and area code, ordered by province id descending, and reads each row by
     * position 0, 1 and 2 in the order of the columns array. A null whereClause selects every row.
     * An empty list comes back when nothing matches or the cursor is null.
     */
    private List<ProvincesEntity> queryProvinces(String whereClause) {
        List<ProvincesEntity> datas = new ArrayList<ProvincesEntity>();
        String[] columns = new String[] {
                ProvinceModle.COLUMN_PROVINCE_ID,
                ProvinceModle.COLUMN_PROVINCE_NAME,
                ProvinceModle.COLUMN_PROVINCE_AREACODE,
        };
        Cursor cursor = database.query(ProvinceModle.TABLE_NAME, columns, whereClause, null,
                null, null, ProvinceModle.COLUMN_PROVINCE_ID +" desc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ProvincesEntity provinceEntity = new ProvincesEntity();
                    provinceEntity.setProvinceId(cursor.getInt(0));
                    provinceEntity.setProvinceName(cursor.getString(1));
                    provinceEntity.setProvinceAreaCode(cursor.getString(2));
                    datas.add(provinceEntity);
                } while (cursor.moveToNext());
            }
            // Closed after the loop, so the cursor is released even when it held no rows.
            cursor.close();
        }
        return datas;
    }

    public List<ProvincesEntity> getAllProvinces() {
        return queryProvinces(null);
    }

    /**
     * Returns true only when the insert reports a row id above zero. A null entity, or a failed
     * insert that returns -1, gives false.
     */
    public boolean insertProvince(ProvincesEntity provinceEntity) {
        boolean result = false;
        if (provinceEntity != null) {
            ContentValues values = toContentValues(provinceEntity);
            long rowId = database.insert(ProvinceModle.TABLE_NAME, null, values);
            if (rowId > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Runs every insert inside one transaction so they are committed together. The single-insert
     * results are not checked, so true means only that a non-empty list was processed.
     */
    public boolean insertProvinces(List<ProvincesEntity> stores) {
        boolean result = false;
        if (stores != null && !stores.isEmpty()) {
            database.beginTransaction();
            for (ProvincesEntity s : stores) {
                insertProvince(s);
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            result = true;
        }
        return result;
    }

    /**
     * Matches the entity's id through a bound argument and returns true if at least one row was
     * removed; the entity itself must not be null.
     */
    public boolean deleteProvince(ProvincesEntity store) {
        String whereClause = ProvinceModle.COLUMN_PROVINCE_ID + "=?";
        String[] whereArgs = new String[] {
                String.valueOf(store.getProvinceId())
        };
        return database.delete(ProvinceModle.TABLE_NAME, whereClause, whereArgs) > 0;
    }

    public boolean deleteAll() {
        return database.delete(ProvinceModle.TABLE_NAME, null, null) > 0;
    }

    /**
     * Builds a quoted IN list from the ids, so ids 3 and 7 give ProvinceID in ('3','7'), and
     * deletes those rows in one statement. A null or empty list deletes nothing and returns false.
     */
    public boolean deleteProvinces(List<ProvincesEntity> datas) {
        boolean result = false;
        if (datas != null && !datas.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("'");
            for (int i = 0; i < datas.size(); i++) {
                if (i == datas.size() - 1) {
                    sb.append(datas.get(i).getProvinceId()).append("'");
                } else {
                    sb.append(datas.get(i).getProvinceId()).append("','");
                }
            }
            String whereClause = ProvinceModle.COLUMN_PROVINCE_ID + " in (";
            whereClause += sb.toString() + ")";
            if (database.delete(ProvinceModle.TABLE_NAME, whereClause, null) > 0) {
                result = true;
            }

        }
        return result;
    }

    /**
     * Maps the same three columns that queryProvinces reads back.
     */
    private ContentValues toContentValues(ProvincesEntity provinceEntity) {
        ContentValues values = new ContentValues();
        values.put(ProvinceModle.COLUMN_PROVINCE_ID, provinceEntity.getProvinceId());
        values.put(ProvinceModle.COLUMN_PROVINCE_NAME, provinceEntity.getProvinceName());
        values.put(ProvinceModle.COLUMN_PROVINCE_AREACODE, provinceEntity.getProvinceAreaCode());
        return values;
    }
}
