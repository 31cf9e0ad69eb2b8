package io.moreless.tide2.network.body;

import kotlin.Unit;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class ResponseBodyValidator implements Converter<ResponseBody, Unit> {
    public static final ResponseBodyValidator INSTANCE = new ResponseBodyValidator();

    private ResponseBodyValidator() {}

    @Override
    public Unit convert(ResponseBody value) {
        validate(value);
        return Unit.INSTANCE;
    }

    // Nothing is read from the body; it is closed so its connection is released.
    public void validate(ResponseBody value) {
        value.close();
    }
}
