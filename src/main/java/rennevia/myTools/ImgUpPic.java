package rennevia.myTools;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * Sends one local file as a multipart POST with the caller's cookie header. The outcome is only
 * logged and never returned.
 */
public class ImgUpPic {

	/**
	 * Replaced on every UpFile call; uploadMethod uses whichever instance was set last.
	 */
	private static HttpUtils httpUtils;
	
	
	
	
	/**
	 *  上传本地  单张 图片到服务端
	 *  
	 *   参数：
	 * 		    1：local_file_path， String ， 本地文件路径
	 * 			2: net_url，String， 服务端（网络地址）
	 * 			3: user_local_cookie ， String， 客户端（本地cookie）
	 */
	public static void UpFile(String local_file_path,String net_url,String user_local_cookie )
	{
		// 定义一个 httpUtils ，超时踢出 设置为  10 秒
	    httpUtils = new HttpUtils(10000);
	    
	    // 创建请求数据参数
	    RequestParams params = new RequestParams();
	    // 设置消息
	    params.addBodyParameter("msg", "");
	    // 添加要传送的文件
	    params.addBodyParameter("img", new File(local_file_path));
	    //设置服务端用户登陆的cookie
	    params.addHeader("Cookie", user_local_cookie);
	    
	    // 开始上传
	    uploadMethod(params,net_url);
	}
	
	
	
	
	/**
	 * 上传数据方法 , 参数1：填充完必须填充的信息  。 参数2 ： 上传的网络地址（服务端）
	 * @param params
	 */
	private static void uploadMethod(RequestParams params,String net_url) {
		// Asynchronous, so UpFile returns before the upload finishes and callers get no result
		// back.
		httpUtils.send(HttpRequest.HttpMethod.POST, net_url, params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// 上传失败
				print.string("上传失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				print.string("上传成功");
			}	
		});
		
	}
	
	
	
	

}
