/*
 * Downloads a URL with an asynchronous Retrofit call and saves it under saveName in a fixed folder
 * in public external storage. The result is reported through DownloadFileCallBack: the saved path
 * on success, or one of three failure messages. Those messages separate an unsuccessful HTTP
 * status, a failed disk write, and a network or transport failure.
 */
package com.pelmeto.liao.module.common.presenter;

import android.os.Environment;

import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.base.DownloadFileCallBack;
import com.pelmeto.liao.module.common.modle.FileApi;
import com.pelmeto.liao.utils.FileUtils;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilePresenter {
    public void downLoadFile(String url, final String saveName, final DownloadFileCallBack callBack){
        RetrofitFactory.create(FileApi.class).downLoadFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // isSuccessful means an HTTP status from 200 to 299. Any other status skips
                // saving.
                if(response.isSuccessful()){
                    File file= Environment.getExternalStoragePublicDirectory("XuncaiWenliao_group");
                    // mkdirs also creates missing parent folders. The check covers a missing
                    // folder and a same-named entry that is not a directory.
                    if(!(file.exists()&&file.isDirectory())){
                        file.mkdirs();
                    }
                    String savePath=file.getAbsolutePath()+File.separator+saveName;
                    // FileUtils.writeResponseBodyToDisk decides between success and a save
                    // failure. Only on success does the caller get the full saved path.
                    if(FileUtils.writeResponseBodyToDisk(response.body(),savePath)){
                        callBack.downLoadSuccess(savePath);
                    }else
                    callBack.downLoadFailur("保存文件失败！");

                }else{
                    callBack.downLoadFailur("下载文件失败！");
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.downLoadFailur("下载文件出错！");
            }
        });
    }
}
