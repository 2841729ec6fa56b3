/*
 * Wraps each user, company, order and notice endpoint of the app's server in one method that
 * builds a DataItem of form fields, posts it through the UnifyRepository builder and hands the
 * response back. Callback methods wrap the caller's OnHttpCallback in a UnifyDataCallback whose
 * onComplete forwards the DataResult to onSuccess unchanged. The three methods that return
 * DataResult instead call execute() with no callback and return its value. The class keeps no
 * fields besides the DEVICE_FLAG constant, but createOrder reads the shared BusinessOrderBean
 * instance. Some methods set the encrypt and disk flags to false explicitly, while the rest leave
 * the builder's defaults.
 */
package com.prinelia.ekzxbwy.domain;

import com.prinelia.data.callback.UnifyDataCallback;
import com.prinelia.data.repository.UnifyRepository;
import com.prinelia.ekzxbwy.business.bean.BusinessOrderBean;
import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;
import com.prinelia.library.util.DeviceUtil;

public class UserDomain {

    /**
     * Fixed value sent as deviceFlag; only login and register include it.
     */
    private static final String DEVICE_FLAG = "1";

    /**
     * 登录
     *
     * @param username username
     * @param password password
     * @param callback callback
     */
    public void login(String username, String password, final OnHttpCallback<DataResult> callback) {
        String url = "http://api.service.example/app/s/login";
        DataItem params = new DataItem();
        params.setString("username", username);
        params.setString("password", password);
        params.setString("deviceFlag", DEVICE_FLAG);

        // Encryption and disk flags are set false here, as on the other account requests and on
        // the paged user list.
        UnifyRepository.post().url(url).params(params).isEncrypt(false).isDisk(false).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                // The DataResult the repository delivers is passed to onSuccess as is; this
                // callback overrides no other method.
                callback.onSuccess(result);
            }
        });
    }

    /**
     * register
     *
     * @param phone      phone
     * @param password   password
     * @param inviteCode invite code
     * @param callback   callback
     */
    public void register(String phone, String password, String inviteCode, final OnHttpCallback<DataResult> callback) {
        String url = "http://api.service.example/app/s/register";
        DataItem params = new DataItem();
        params.setString("cell", phone);
        params.setString("password", password);
        // The argument goes out under the key inviteCode here, unlike forget and updatePas, where
        // a parameter with the same name is sent as validCode.
        params.setString("inviteCode", inviteCode);
        // dvKey carries the device identifier from DeviceUtil.getUUID(), read anew on each call.
        params.setString("dvKey", DeviceUtil.getUUID());
        params.setString("deviceFlag", DEVICE_FLAG);


        UnifyRepository.post().url(url).params(params).isEncrypt(false).isDisk(false).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 忘记密码
     *
     * @param phone      phone
     * @param password   password
     * @param inviteCode invite code
     * @param callback   callback
     */
    public void forget(String phone, String password, String inviteCode, final OnHttpCallback<DataResult> callback) {
        String url = "http://api.service.example/app/ur/resetPassword";
        DataItem params = new DataItem();
        params.setString("phone", phone);
        params.setString("password", password);
        // The inviteCode argument is sent under the key validCode.
        params.setString("validCode", inviteCode);

        UnifyRepository.post().url(url).params(params).isEncrypt(false).isDisk(false).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 更新密码
     *
     * @param oldPsd   oldPsd
     * @param newPsd   newPsd
     * @param callback callback
     */
    public void updatePas(String oldPsd, String newPsd, String inviteCode, final OnHttpCallback<DataResult> callback) {
        String url = "http://api.service.example/app/ur/password";
        DataItem params = new DataItem();
        params.setString("oldPassword", oldPsd);
        params.setString("newPassword", newPsd);
        // Only the old password, the new password and the inviteCode value (as validCode) are
        // sent; no username or phone field is included.
        params.setString("validCode", inviteCode);

        UnifyRepository.post().url(url).params(params).isEncrypt(false).isDisk(false).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 修改手机号
     *
     * @param oldPhone old phone
     * @param psd      password
     * @param newPhone new phone
     * @param callback callback
     */
    public void updatePhone(String oldPhone, String psd, String newPhone, String inviteCode, final OnHttpCallback<DataResult> callback) {
        String url = "http://api.service.example/app/ur/changePhone";
        DataItem params = new DataItem();
        params.setString("oldPhone", oldPhone);
        params.setString("password", psd);
        params.setString("newPhone", newPhone);
        // The inviteCode argument is sent under the key newValdCode; renaming that key changes
        // what the server receives.
        params.setString("newValdCode", inviteCode);

        UnifyRepository.post().url(url).params(params).isEncrypt(false).isDisk(false).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phone    phone
     * @param callback callback
     */
    public void getCode(String phone, final OnHttpCallback<DataResult> callback) {
        // The phone number is appended to the URL path and no form params are set.
        String url = "http://api.service.example/app/com/validCode/" + phone;

        // From here on, most requests leave the encrypt and disk flags at the builder's defaults.
        UnifyRepository.post().url(url).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 退出登录
     *
     * @param callback callback
     */
    public void logout(final OnHttpCallback<DataResult> callback) {
        // No params are set, so the request consists of the URL alone.
        String url = "http://api.service.example/app/s/logout";

        UnifyRepository.post().url(url).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * get company data
     *
     * @param callback callback
     */
    public void getCompanyINFO(final OnHttpCallback<DataResult> callback) {
        String url = "http://api.service.example/app/ur/getCompany";

        UnifyRepository.post().url(url).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * update company data
     *
     * @param companyName  companyName
     * @param contactsName contactsName
     * @param contactsPhone  contactsPhone
     * @param scaleId      scaleId
     * @param address      address
     * @param demand       demand
     * @param callback     callback
     */
    public void updateCompanyINFO(String companyName, String contactsName,
                                  String contactsPhone, String scaleId, String address,
                                  String demand, final OnHttpCallback<DataResult> callback) {

        // Arguments map to server keys under other names: companyName to name, contactsName to
        // contacts, contactsPhone to phone, scaleId to scale and demand to requirement.
        DataItem params = new DataItem();
        params.setString("name", companyName);
        params.setString("contacts", contactsName);
        params.setString("phone", contactsPhone);
        params.setString("scale", scaleId);
        params.setString("address", address);
        params.setString("requirement", demand);

        String url = "http://api.service.example/app/ur/modifyCompany";
        UnifyRepository.post().url(url).params(params).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * create order
     *
     * @param callback callback
     */
    public void createOrder(final OnHttpCallback<DataResult> callback) {
        String url = "http://api.service.example/app/po/order";
        // The body is whatever the BusinessOrderBean singleton holds when this runs, so the order
        // fields must be set on that instance before calling.
        DataItem params = BusinessOrderBean.getInstance().getParams();
        UnifyRepository.post().url(url).params(params).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * get user list
     *
     * @param pageAt   pageAt
     * @param pageSize pageSize
     */
    public DataResult loadUserListINFO(int pageAt, int pageSize) {
        // Returns the DataResult from execute() instead of using a callback; unlike loadOrderINFO
        // and loadMessageINFO, pageAt is sent unchanged, so pageAt 1 goes out as page 1.
        String url = "http://api.service.example/app/po/insureds";

        DataItem params = new DataItem();
        params.setInt("page", pageAt);
        params.setInt("count", pageSize);
        return UnifyRepository.post().url(url).params(params).isDisk(false).isEncrypt(false).build().execute();
    }

    /**
     * get user list
     *
     * @param callback callback
     */
    public void loadUserListINFO(final OnHttpCallback<DataResult> callback) {
        // Same endpoint as the paged overload, but with no page or count fields, and the result is
        // delivered through the callback.
        String url = "http://api.service.example/app/po/insureds";

        UnifyRepository.post().url(url).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 获取订单列表信息
     *
     * @param pageAt    pageAt
     * @param pageSize  pageSize
     * @param orderType orderType
     */
    public DataResult loadOrderINFO(int pageAt, int pageSize, String orderType) {
        String url = "http://api.service.example/app/ord/getOrders";

        DataItem params = new DataItem();
        // The caller's page is shifted down by one, so pageAt 1 is sent as page 0 and pageAt 3 as
        // page 2.
        params.setInt("page", pageAt - 1);
        params.setInt("count", pageSize);
        params.setString("sOrderType", orderType);
        return UnifyRepository.post().url(url).params(params).build().execute();
    }

    /**
     * 获取订单详情
     *
     * @param orderId  orderId
     * @param callback callback
     */
    public void loadOrderDetailsINFO(String orderId, final OnHttpCallback<DataResult> callback) {
        String url = "http://api.service.example/app/ord/getOrderDetails";

        DataItem params = new DataItem();
        // The order is identified by the id field alone.
        params.setString("id", orderId);

        UnifyRepository.post().url(url).params(params).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 获取通知信息
     *
     * @param pageAt   pageAt
     * @param pageSize pageSize
     */
    public DataResult loadMessageINFO(int pageAt, int pageSize) {
        String url = "http://api.service.example/app/nt/notices";

        DataItem params = new DataItem();
        // As in loadOrderINFO, pageAt is shifted down by one: pageAt 1 becomes page 0.
        params.setInt("page", pageAt - 1);

        params.setInt("count", pageSize);
        return UnifyRepository.post().url(url).params(params).build().execute();
    }

    /**
     * 获取七牛token
     *
     * @param callback callback
     */
    public void getQiNiuToken(final OnHttpCallback<DataResult> callback) {
        String url = "http://api.service.example/app/com/qiniu/uptoken";

        DataItem params = new DataItem();
        // The type field is always "1"; the upload token comes back in the DataResult given to the
        // callback.
        params.setString("type", "1");

        UnifyRepository.post().url(url).params(params).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * 反馈与意见
     */
    public void feedBack(DataItem params, final OnHttpCallback<DataResult> callback) {
        // The caller builds params, so the fields sent depend entirely on what the caller put in
        // the DataItem.
        String url = "http://api.service.example/app/fb/inFeedBack";
        UnifyRepository.post().url(url).params(params).build().execute(new UnifyDataCallback() {
            @Override
            public void onComplete(DataResult result) {
                callback.onSuccess(result);
            }
        });
    }


}
