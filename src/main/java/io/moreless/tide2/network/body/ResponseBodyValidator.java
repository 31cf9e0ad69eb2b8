package io.moreless.tide2.network.body;

import lI.lIIII;

import llI.lII_2;

import okhttp3.ResponseBody;

public final class ResponseBodyValidator implements lII_2 {
    public static final ResponseBodyValidator INSTANCE = new ResponseBodyValidator();

    private ResponseBodyValidator() {}

    @Override
    public Object I(Object value) {
        validate((ResponseBody) value);
        return lIIII.I;
    }

    // Nothing is read from the body.
    public void validate(ResponseBody value) {
    }
}
