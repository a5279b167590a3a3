/*
 * Publishes the application instance through CarGlobalParams.app and reloads u_id, phone and
 * su_code from CarSharedPreferences into CarGlobalParams when the process starts.
 */
package com.pribedor.car;

import android.app.Application;

import com.pribedor.car.utils.CarSharedPreferences;

public class CarApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CarGlobalParams.app = this;
        // 恢复上次登录的用户
        CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
        CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
        CarGlobalParams.su_code = CarSharedPreferences.getValue("su_code");
    }
}
