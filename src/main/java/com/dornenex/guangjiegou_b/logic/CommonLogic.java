/*
 * Fetches shared reference lists and parses them for observers: cities, provinces, formats,
 * classes, a raw array, and credit entries with image name and sign. fillParams adds a field only
 * for action 114; every other code reaches an empty helper. handleResult routes a status-0 body to
 * the parser for its action. Each parser builds its list with strict JSON getters, passes city,
 * province and format lists to their DAOs, and notifies ObserverManager with code 0. getCities and
 * getFormats read the stored lists back from the DAOs.
 */
package com.dornenex.guangjiegou_b.logic;

import android.content.Context;

import com.dornenex.guangjiegou_b.entity.Response;
import com.dornenex.guangjiegou_b.exception.DataNullException;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.store.database.dao.CityDao;
import com.dornenex.guangjiegou_b.store.database.dao.FormatDao;
import com.dornenex.guangjiegou_b.store.database.dao.ProvinceDao;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaSeiviceEntity;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.CityEntity;
import com.dornenex.guangjiegou_b.vo.entity.CreditEntity;
import com.dornenex.guangjiegou_b.vo.entity.FormatEntity;
import com.dornenex.guangjiegou_b.vo.entity.ProvincesEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonLogic extends BaseLogic {
    private static final String TAG = CommonLogic.class.getSimpleName();

    public static CommonLogic instance;

    /**
     * Lazily creates one shared instance bound to the first caller's Context; later calls ignore
     * their argument.
     */
    public static CommonLogic getInstance(Context context) {
        if (instance == null) {
            instance = new CommonLogic(context);
        }
        return instance;
    }

    public CommonLogic(Context context) {
        super(context);
        init();
    }

    private void init() {}

    @Override
    protected void fillParams(Map<String, String> params, BaseEntity entity, int action) {
        // Codes 108 to 113 and 115 map to helpers that add nothing, so those requests carry no
        // fields from this class.
        if (action == 109 || action == 115) {
            putNoParamsFor109And115(params, entity);
        } else if (action == 108) {
            putNoParamsFor108(params, entity);
        } else if (action == 110) {
            putNoParamsFor110(params, entity);
        } else if (action == 111) {
            putNoParamsFor111(params, entity);
        } else if (action == 112) {
            putNoParamsFor112(params, entity);
        } else if (action == 113) {
            putNoParamsFor113(params, entity);
        }  else if (action == 114) {
            putCreditParams(params, entity);
        }
    }

    private void putCreditParams(Map<String, String> params, BaseEntity entity) {
        CreditEntity qEntity = (CreditEntity) entity;
        // classTypeIds is passed through as the entity's string; for action 114 the entity must be
        // a CreditEntity, or the cast throws.
        params.put("classTypeIds",qEntity.getClassTypeIds());
    }

    private void putNoParamsFor113(Map<String, String> params, BaseEntity entity) {

    }

    private void putNoParamsFor112(Map<String, String> params, BaseEntity entity) {

    }

    private void putNoParamsFor111(Map<String, String> params, BaseEntity entity) {

    }

    private void putNoParamsFor110(Map<String, String> params, BaseEntity entity) {

    }


    private void putNoParamsFor108(Map<String, String> params, BaseEntity entity) {
        
    }

    private void putNoParamsFor109And115(Map<String, String> params, BaseEntity entity) {

    }



    @Override
    protected void handleResult(int action, int statusCode, String content) {
        AppLog.debug("AccountLogic", "action: " + action + "statusCode: " + statusCode + "content: " + content);
        int status;
        // msg starts empty so a body that is not valid JSON still yields a Response, with an empty
        // message.
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing status reads as 0 through optInt and takes the success path.
            status = jsonObject.optInt("status");
            msg = jsonObject.optString("msg");
            if (status == 0) {
                AppLog.debug(TAG, "request success!");
                if (jsonObject == null) {
                    throw new DataNullException(100400, "data is : " + jsonObject);
                }

                // 109 and 115 share the city parser, so either one replaces the stored cities. 113
                // forwards the data array untouched.
                if (action == 109 || action == 115) {
                    parseCitiesResponse(action, jsonObject);
                } else if (action == 108) {
                    parseProvincesResponse(action, jsonObject);
                } else if (action == 111) {
                    parseFormatsResponse(action, jsonObject);
                } else if (action == 112) {
                    parseClassesResponse(action, jsonObject);
                } else if (action == 113) {
                    parseJsonArrayResponse(action, jsonObject);
                } else if (action == 114) {
                    parseCreditResponse(action, jsonObject);
                }
            } else {
                handleStatus(action, status, msg);
            }
        } catch (Exception e) {
            if (e instanceof DataNullException) {
                DataNullException e1 = (DataNullException) e;
                Response response = new Response();
                response.setMessage(e1.getMsgDes());
                ObserverManager.getInstance().notifyObservers(action, response, 3);
            } else {
                Response response = new Response();
                response.setMessage(msg);
                ObserverManager.getInstance().notifyObservers(action, response, 3);
            }
        }
    }

    /**
     * Unlike the city, province and format parsers, this one passes nothing to a DAO. Each data
     * element must have string imgName and sign, or getString throws and no list is sent.
     */
    private void parseCreditResponse(int action,JSONObject json) throws JSONException{
            JSONArray dataJson = json.getJSONArray("data");
            int count = dataJson.length();
            List<CreditEntity> typesGroup = new ArrayList<CreditEntity>();
            for(int i = 0;i < count;i++){
                JSONObject LoadImageType = dataJson.getJSONObject(i);
                CreditEntity m = new CreditEntity();
                m.setImgName(LoadImageType.getString("imgName"));
                m.setSign(LoadImageType.getString("sign"));
                AppLog.debug("sign","getLoadImageType sign is : "+m.getSign());
                typesGroup.add(m);
            }
            ObserverManager.getInstance().notifyObservers(action, typesGroup, 0);
    }

    /**
     * Passes the data array to observers as the raw JSONArray, leaving field extraction to them; a
     * missing or non-array data value throws.
     */
    private void parseJsonArrayResponse(int action,JSONObject json) throws JSONException{
        JSONArray data = json.getJSONArray("data");
        ObserverManager.getInstance().notifyObservers(action, data, 0);
    }

    /**
     * Builds BaSeiviceEntity items from classId and className; the list is only notified, not
     * handed to any DAO.
     */
    private void parseClassesResponse(int action,JSONObject json) throws JSONException{
        JSONArray dataJson = json.getJSONArray("data");
        int count = dataJson.length();
        List<BaSeiviceEntity> classGroup = new ArrayList<BaSeiviceEntity>();
        for(int i = 0;i < count;i++){
            JSONObject classType = dataJson.getJSONObject(i);
            BaSeiviceEntity m = new BaSeiviceEntity();
            m.setClassId(classType.getInt("classId"));
            m.setClassName(classType.getString("className"));
            classGroup.add(m);
        }
        ObserverManager.getInstance().notifyObservers(action, classGroup, 0);
    }

    /**
     * Parses the full list before any DAO call, so a JSONException partway through leaves the DAO
     * untouched. Only after every element has parsed does it call deleteAllFormats and then
     * insertFormats with the new list, and an empty data array sends an empty list to both.
     */
    private void parseFormatsResponse(int action,JSONObject json) throws JSONException{
        JSONArray dataJson = json.getJSONArray("data");
        int count = dataJson.length();

        List<FormatEntity> formatsGroup = new ArrayList<FormatEntity>();
        for(int i = 0;i < count;i++){
            JSONObject formatType = dataJson.getJSONObject(i);
            FormatEntity m = new FormatEntity();
            m.setFormatid(formatType.getInt("formatId"));
            m.setFormatName(formatType.getString("formatName"));
            formatsGroup.add(m);

        }
        FormatDao.getInstance(context).deleteAllFormats();
        FormatDao.getInstance(context).insertFormats(formatsGroup);
        ObserverManager.getInstance().notifyObservers(action, formatsGroup, 0);
    }

    /**
     * Reads provincesId, provincesName, provincesOrder and provincesAreacode from each element. It
     * follows the same parse-then-replace order as formats, so any missing key aborts before
     * ProvinceDao is called.
     */
    private void parseProvincesResponse(int action,JSONObject json) throws JSONException{
        JSONArray dataJson = json.getJSONArray("data");
        int count = dataJson.length();

        List<ProvincesEntity> provincesGroup = new ArrayList<ProvincesEntity>();
        for(int i = 0;i < count;i++){
            JSONObject provinces = dataJson.getJSONObject(i);
            ProvincesEntity m = new ProvincesEntity();
            m.setProvinceId(provinces.getInt("provincesId"));
            m.setProvinceName(provinces.getString("provincesName"));
            m.setProvinceOrder(provinces.getInt("provincesOrder"));
            m.setProvinceAreaCode(provinces.getString("provincesAreacode"));
            provincesGroup.add(m);
        }
        ProvinceDao.getInstance(context).deleteAll();
        ProvinceDao.getInstance(context).insertProvinces(provincesGroup);
        ObserverManager.getInstance().notifyObservers(action, provincesGroup, 0);
    }

    /**
     * The city's code field is stored as its order through setCityOrder, and id and name fill the
     * rest. As with formats and provinces, parsing finishes before the CityDao delete and insert.
     */
    private void parseCitiesResponse(int action,JSONObject json) throws JSONException {
        JSONArray dataJson = json.getJSONArray("data");
        int count = dataJson.length();

        List<CityEntity> citiesGroup = new ArrayList<CityEntity>();
        for(int i = 0;i < count;i++){
            JSONObject city = dataJson.getJSONObject(i);
            CityEntity m = new CityEntity();
            m.setCityId(city.getInt("id"));
            m.setCityName(city.getString("name"));
            m.setCityOrder(city.getInt("code"));
            citiesGroup.add(m);
        }
        CityDao.getInstance(context).deleteAllCities();
        CityDao.getInstance(context).insertCities(citiesGroup);
        ObserverManager.getInstance().notifyObservers(action, citiesGroup, 0);
    }

    /**
     * Reads from CityDao rather than the network; a 109 or 115 reply parsed in this class replaces
     * what it holds.
     */
    public List<CityEntity> getCities(){
        return CityDao.getInstance(context).getAllCities();
    }
    /**
     * Reads from FormatDao; a 111 reply parsed in this class replaces what it holds.
     */
    public List<FormatEntity> getFormats(){
        return FormatDao.getInstance(context).getAllFormats();
    }

    protected void logError(int action, String statusCode) {
        AppLog.debug(TAG, "action: " + action + "statusCode: " + statusCode);
    }

    protected void logFinish(int action) {
        AppLog.debug(TAG, "action: " + action + "finish");
    }
}
