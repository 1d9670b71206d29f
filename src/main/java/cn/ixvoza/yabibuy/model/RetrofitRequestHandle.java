package cn.ixvoza.yabibuy.model;

import com.shizhefei.mvc.RequestHandle;

import retrofit.Call;

/**
 * RequestHandle of one Retrofit call: cancelling the handle cancels the call.
 */
public class RetrofitRequestHandle implements RequestHandle {
    private Call<?> call;

    public RetrofitRequestHandle(Call<?> call) {
        this.call = call;
    }

    @Override
    public void cancel() {
        call.cancel();
    }
}
