/*
 * Exposes one HomeApi created through RetrofitClient inside a Singleton, so callers use getApi
 * instead of building their own; the class itself cannot be instantiated.
 */
package com.talvifen.home.api;

import com.zenderen.android.http.RetrofitClient;
import com.zenderen.android.util.Singleton;

public class HomeApiManager {

	private static final Singleton<HomeApi> singleton = new Singleton<HomeApi>() {
		@Override
		protected HomeApi create() {
			return createHomeApi();
		}

		protected HomeApi createHomeApi() {
			return RetrofitClient.createApi(HomeApi.class);
		}

	};

	private HomeApiManager() {
	}

	public static HomeApi getApi() {
		return singleton.get();
	}


}
