/*
 * Adapts Retrofit's two callbacks into a success that always has a body and a single failure path
 * with a text reason.
 */
package com.jalnoren.utils.downloadutils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns every answer into onSuccess (a successful HTTP answer with a body) or onFail.
 */
public abstract class BBCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful covers codes 200 to 299; a 204 with no body still goes to onFail.
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(call, response);
        } else {
            // Example: a missing page gives "HTTP 404 Not Found".
            onFail("HTTP " + response.code() + " " + response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(t.toString());
    }

    protected abstract void onSuccess(Call<T> call, Response<T> response);

    protected abstract void onFail(String msg);
}
