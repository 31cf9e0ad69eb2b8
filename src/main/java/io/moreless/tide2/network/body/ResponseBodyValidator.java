package io.moreless.tide2.network.body;

import kotlin.Unit;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class ResponseBodyValidator implements Converter {
    public static final ResponseBodyValidator INSTANCE = new ResponseBodyValidator();

    private ResponseBodyValidator() {}

    @Override
    public Object I(Object value) {
        validate((ResponseBody) value);
        return Unit.I;
    }

    // Nothing is read from the body.
    public void validate(ResponseBody value) {
    }
}
