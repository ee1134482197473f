/*
 * Image helpers that take a path relative to external storage, decode it, crop, subsample or
 * rescale it, and write the result as a JPEG beside the source under a suffixed name. The saving
 * transforms share one path: they prefix the storage directory, split the full path at the last
 * slash and the last dot, build the output name, then pass the bitmap to
 * compressAndSaveBitmapToSDCard. centerSquareScaleBitmap returns a bitmap instead of saving one,
 * and thumb_cut_Square relies on it. Paths and progress are logged through print.string.
 */
package rennevia.myTools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Pic
{
	public Pic()
	{
		
	}
	
	
	//01：从图片正中间截取指定的 宽度 高度，原图某一边不够大时，这一边不截取
	public static void thumb_cut_SetWidthHeight(String LocalFile, int newWidth,
			int newHeight)
	{
		// 文件地址
		String SDCarePath = Environment.getExternalStorageDirectory()
				.toString();
		// LocalFile is appended directly, so it needs a leading slash: "/DCIM/a.jpg" becomes the
		// storage directory plus /DCIM/a.jpg.
		String filePath = SDCarePath + LocalFile;

		// 加载本地图片
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, null);
		print.string("剪切前的本地图片：" + filePath);

		// 原图片的 宽 高
		int rawWidth = bitmap.getWidth();
		int rawHeight = bitmap.getHeight();

		// 开始截取 时，左上角的 点（xy值）
		int cutX = (rawWidth - newWidth) / 2;
		// The crop window is centred. For a 1000x600 source and a 400x800 request, cutX =
		// (1000-400)/2 = 300 and cutY = (600-800)/2 = -100.
		int cutY = (rawHeight - newHeight) / 2;

		// A non-positive offset means that side is at most one pixel larger than requested, so the
		// whole side is kept. In the example the height falls back to 600 with cutY 0, giving a
		// 400x600 crop.
		if (cutX <= 0)
		{
			newWidth = rawWidth;
			cutX = 0;
		}
		if (cutY <= 0)
		{
			newHeight = rawHeight;
			cutY = 0;
		}

		// A positive offset is at most half the surplus, so cutX + newWidth and cutY + newHeight
		// stay within the source, as createBitmap requires.
		bitmap = Bitmap.createBitmap(bitmap, cutX, cutY, newWidth, newHeight);

		String compressFileNameString = null;

		// 1
		int lastSlashIndex = filePath.lastIndexOf("/");
		String FileName = filePath.substring(lastSlashIndex + 1);
		String FilePath_x = filePath.substring(0, lastSlashIndex);

		// 2
		int lastDotIndex = FileName.lastIndexOf(".");
		String extension = FileName.substring(lastDotIndex);
		// 3
		String baseName = FileName.substring(0,
				lastDotIndex);
		// 4
		compressFileNameString = FilePath_x + "/" + baseName
				+ "_Set_" + newWidth + "x" + newHeight + extension;
		// For /DCIM/a.jpg cropped to 400x600, the output is /DCIM/a_Set_400x600.jpg under the
		// storage directory.
		print.string("剪切后的图片保存到：" + compressFileNameString);
		// 向SDCard保存Bitmap文件
		compressAndSaveBitmapToSDCard(bitmap,
				compressFileNameString, 80);

	}
	
	//03：正方形截取，只需要输入边长，来得到一个正方形
	public static void thumb_cut_Square(String LocalFile, int SquareWidth)
	{
		 // 文件地址
		String SDCarePath = Environment.getExternalStorageDirectory()
						.toString();
		String filePath = SDCarePath + LocalFile;

		// 加载本地图片
		print.string("剪切前的本地图片：" + filePath);
		Bitmap rawBitmap = BitmapFactory.decodeFile(filePath,
						null);
		// When either side is not larger than SquareWidth, centerSquareScaleBitmap returns the
		// decoded image unchanged, so the saved file is not always square.
		Bitmap returnBitmap = centerSquareScaleBitmap(rawBitmap,
				SquareWidth);

		// The output goes beside the source as <name>_thumb_cut<ext>.
		String compressFileNameString = null;

		// 1
		int lastSlashIndex = filePath.lastIndexOf("/");
		String FileName = filePath.substring(lastSlashIndex + 1);
		String FilePath_x = filePath.substring(0, lastSlashIndex);

		// 2
		int lastDotIndex = FileName.lastIndexOf(".");
		String extension = FileName.substring(lastDotIndex);
		// 3
		String baseName = FileName.substring(0,
				lastDotIndex);
		// 4
		compressFileNameString = FilePath_x + "/" + baseName
								+ "_thumb_cut" + extension;
		
		print.string("剪切后的图片保存到：" + compressFileNameString);
		// 向SDCard保存Bitmap文件
		compressAndSaveBitmapToSDCard(returnBitmap, compressFileNameString, 80);
	}
	
	/**
	 * 以最短边为基准，其他边同比缩放成正方形并截取得到Bitmap 返回截取后的Bitmap
	 * 宽高不都大于 sampleSize 时，返回原图
	 * 
	 * sampleSize 返回的Bitmap的border尺寸（返回图片的边长，单位为像素）
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int sampleSize)
	{
		// Bad arguments give null rather than an exception.
		if (null == bitmap || sampleSize <= 0) {
			return null;
		}

		// Starts as the input, so an image that is not larger than sampleSize on both sides is
		// returned as is.
		Bitmap squareBitmap = bitmap;
		// 传入的bitmap的宽
		int widthOrg = bitmap.getWidth();
		// 传入的bitmap的高
		int heightOrg = bitmap.getHeight();

		// The shorter side is scaled to sampleSize and the longer side in proportion. Example:
		// 1200x800 with sampleSize 200 gives longer_scale = 1200*200/800 = 300, so the image is
		// scaled to 300x200.
		if (widthOrg > sampleSize && heightOrg > sampleSize) {
			// 短边缩放为sampleSize后，长边的长度
			int longer_scale = Math.max(widthOrg, heightOrg) * sampleSize / Math.min(widthOrg, heightOrg);

			// 缩放后的宽高
			int scaled_width = widthOrg > heightOrg ? longer_scale : sampleSize;
			int scaled_height = widthOrg > heightOrg ? sampleSize : longer_scale;

			// 得到等比缩放后的图片 scaled_width scaled_height 宽和高
			Bitmap scaledBitmap;
			try {
				// Any exception from scaling, or from the crop below, turns into a null result.
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaled_width,
						scaled_height, true);
			} catch (Exception e) {
				return null;
			}

			// 从图中截取正中间的正方形部分。
			int offsetX = (scaled_width - sampleSize) / 2;
			// Continuing the example, offsetX = (300-200)/2 = 50 and offsetY = 0, which cuts the
			// centred 200x200 square.
			int offsetY = (scaled_height - sampleSize) / 2;
			try {
				squareBitmap = Bitmap.createBitmap(scaledBitmap, offsetX,
						offsetY, sampleSize, sampleSize);
				// A crop of the whole scaled bitmap can come back as that same bitmap.
				if (squareBitmap != scaledBitmap) {
					scaledBitmap.recycle();
				}
			} catch (Exception e) {
				return null;
			}
		}
		Log.e("a", "bbbb");
		return squareBitmap;
	}
	
	
	//02：给出限制的宽度，加载本地图片，自动得到比例压缩后的图片，保存为 压缩后的图片
	/**
	 * 给出限制的宽度，加载本地图片，自动得到比例压缩后的图片，保存为 压缩后的图片
	 * thumb_LimitWidth(路径 ,限制的宽度)
	 */
	public static void thumb_LimitWidth(String LocalFile, float limitWidth)
	{
		// 文件地址
		String SDCarePath = Environment.getExternalStorageDirectory()
				.toString();
		String filePath = SDCarePath + LocalFile;

		// 加载本地图片
		print.string("本地图片路径：" + filePath);

		String thumbFileNameString = null;

		// 1
		int lastSlashIndex = filePath.lastIndexOf("/");
		String FileName = filePath.substring(lastSlashIndex + 1);
		String FilePath = filePath.substring(0, lastSlashIndex);

		// 2
		int lastDotIndex = FileName.lastIndexOf(".");
		String extension = FileName.substring(lastDotIndex);
		// 3
		String baseName = FileName.substring(0,
				lastDotIndex);
		// 4
		thumbFileNameString = FilePath + "/" + baseName
				+ "_thumb" + extension;
		print.string("缩放后的文件保存到：" + thumbFileNameString);
		 
		//图片实例化
		Bitmap bitmap_i = null;

		//默认等于0 ，缩放比率
		int be = 0;      
		
		// 只读取图片宽高 
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this decode fills only outWidth and outHeight and loads no
		// pixels. The flag is cleared straight after, so the second decode loads the image.
		newOpts.inJustDecodeBounds = true;
		bitmap_i = BitmapFactory.decodeFile(filePath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		//缩放得到   be （ be 为倍数)
		if (w > limitWidth)
		{
			// Example: a 2000-pixel-wide image with limitWidth 480 gives be = (int)(2000/480.0) =
			// 4. Widths at or below the limit leave be at 0, which is then raised to 1, meaning
			// full size.
			be = (int) (newOpts.outWidth / limitWidth);
		}
		
		if (be <= 0)
			be = 1;

		// inSampleSize subsamples during decoding, so the 2000-wide example comes in at about 500
		// wide. The decoder may round the factor down to a power of two.
		newOpts.inSampleSize = be;
		
		// 再次读取bitmap到内存中
		bitmap_i = BitmapFactory.decodeFile(filePath, newOpts);

		//保存  Bitmap  出去
		compressAndSaveBitmapToSDCard(bitmap_i, thumbFileNameString, 80);
		
	}
	//02：直接加载本地图片，自动得到比例压缩后的图片，保存为 压缩后的图片
	/**
	 * 直接加载本地图片，自动得到比例压缩后的图片，保存为 压缩后的图片
	 */
	public static void thumb(String LocalFile)
	{
		// 文件地址
		String SDCarePath = Environment.getExternalStorageDirectory()
				.toString();
		String filePath = SDCarePath + LocalFile;

		// 加载本地图片
		print.string("本地图片路径：" + filePath);

		String thumbFileNameString = null;

		// 1
		int lastSlashIndex = filePath.lastIndexOf("/");
		String FileName = filePath.substring(lastSlashIndex + 1);
		String FilePath = filePath.substring(0, lastSlashIndex);

		// 2
		int lastDotIndex = FileName.lastIndexOf(".");
		String extension = FileName.substring(lastDotIndex);
		// 3
		String baseName = FileName.substring(0,
				lastDotIndex);
		// 4
		thumbFileNameString = FilePath + "/" + baseName
				+ "_thumb" + extension;
		print.string("缩放后的文件保存到：" + thumbFileNameString);

		Bitmap bitmap = null;

		//默认等于0 
		int be = 0;
		
		// 只读取图片宽高 
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(filePath, newOpts);

		// 比例压缩实现
		newOpts.inJustDecodeBounds = false;
		// Unlike thumb_LimitWidth, the bound here is fixed at 480 wide or 800 high, and
		// orientation picks which side is tested.
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float ww = 480f;// 这里设置宽度为480f
		float hh = 800f;// 这里设置高度为800f

		// 缩放比。由于是固定比例缩放，
		if (w > h && w > ww)
		{// 如果宽度大的话根据宽度固定大小缩放
			// Landscape example: 1920x1080 gives be = (int)(1920/480) = 4.
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh)
		{// 如果高度高的话根据高度固定大小缩放
			// Portrait example: 1080x1920 gives be = (int)(1920/800) = 2. A square image matches
			// neither branch and keeps be at 0, which becomes 1.
			be = (int) (newOpts.outHeight / hh);
		}

		if (be <= 0)
			be = 1;

		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了

		bitmap = BitmapFactory.decodeFile(filePath, newOpts);

		compressAndSaveBitmapToSDCard(bitmap, thumbFileNameString, 80);
	}
	
	
	
		
	//直接压缩
	/**
	 * 通过路径加载本地的文件，按 quality 压缩后保存到SDCard
	 * 
	 * 直接压缩的方法 LocalFile 输入的本地文件路径
	 */
	public static void Compress(String LocalFile,int quality)
	{
		// 文件地址
		String SDCarePath = Environment.getExternalStorageDirectory()
				.toString();
		String filePath = SDCarePath + LocalFile;

		// 加载本地图片
		print.string("本地图片路径：" + filePath);

		// Decodes at full size, so the only reduction is the JPEG quality passed in. The output is
		// <name>_compress<ext>.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, null);

		String compressFileNameString = null;

		// 1
		int lastSlashIndex = filePath.lastIndexOf("/");
		String FileName = filePath.substring(lastSlashIndex + 1);
		String FilePath = filePath.substring(0, lastSlashIndex);

		// 2
		int lastDotIndex = FileName.lastIndexOf(".");
		String extension = FileName.substring(lastDotIndex);
		// 3
		String baseName = FileName.substring(0,
				lastDotIndex);
		// 4
		compressFileNameString = FilePath + "/" + baseName
				+ "_compress" + extension;
		print.string("压缩后的文件保存到：" + compressFileNameString);
		// 向SDCard保存Bitmap文件
		compressAndSaveBitmapToSDCard(bitmap, compressFileNameString, quality);
	}
	
	
	//压缩，固定宽度，固定高度
	/**
	 * 用 Matrix 把图片缩放到指定的 宽度 高度
	 */
	public static void thumb_SetWidthHeight(String PicFileString,
			double newWidth, double newHeight)
	{

		// 文件地址
		String SDCarePath = Environment.getExternalStorageDirectory()
				.toString();
		String filePath = SDCarePath + PicFileString;

		Bitmap bitmap_i = null;
		bitmap_i = BitmapFactory.decodeFile(filePath, null);

		print.string("源图片宽：" + bitmap_i.getWidth());
		print.string("源图片高：" + bitmap_i.getHeight());

		// 1：原图的宽高
		float g_width = bitmap_i.getWidth();
		float g_height = bitmap_i.getHeight();
		Matrix matrix = new Matrix();

		// 2：固定宽度，固定高度
		float scale_width = (float) newWidth / g_width;
		// Width and height are scaled separately, so the aspect ratio is not kept. Example:
		// 1000x500 to 200x200 gives factors 0.2 and 0.4.
		float scale_height = (float) newHeight / g_height;

		matrix.postScale(scale_width, scale_height);// 长和宽放大缩小的比例
		// The matrix is applied to the whole source region, giving a bitmap of about newWidth x
		// newHeight. The true flag filters while resampling. The output is named
		// <name>_setLimitHeight<ext>.
		Bitmap bitmap_new = Bitmap.createBitmap(bitmap_i, 0, 0, (int) g_width,
				(int) g_height, matrix, true);
		print.string("新图片宽：" + bitmap_new.getWidth());
		print.string("新图片高：" + bitmap_new.getHeight());

		String compressFileNameString = null;

		// 1
		int lastSlashIndex = filePath.lastIndexOf("/");
		String FileName = filePath.substring(lastSlashIndex + 1);
		String FilePath = filePath.substring(0, lastSlashIndex);

		// 2
		int lastDotIndex = FileName.lastIndexOf(".");
		String extension = FileName.substring(lastDotIndex);
		// 3
		String baseName = FileName.substring(0,
				lastDotIndex);
		// 4
		compressFileNameString = FilePath + "/" + baseName
				+ "_setLimitHeight" + extension;
		print.string("固定_宽度_高度_压缩后的文件保存到：" + compressFileNameString);
		// 向SDCard保存Bitmap文件
		compressAndSaveBitmapToSDCard(bitmap_new, compressFileNameString, 80);
	}

	
	// 向SDCard保存Bitmap文件 压缩图片保存到SDcard，quality：80 ~90 之间
	public static void compressAndSaveBitmapToSDCard(Bitmap rawBitmap,
			String filePath, int quality)
	{
		// 保存路径的地址
		String saveFilePaht = new String(filePath);
		// 通过路径创建保存文件
		File saveFile = new File(saveFilePaht);
		// The data is always written as JPEG, whatever extension filePath has. An existing file is
		// overwritten, because the output stream truncates it. quality goes to Bitmap.compress,
		// which accepts 0 to 100.
		try
		{
			// 在指定路径下创建文件
			saveFile.createNewFile();
			// Only IOException is caught and printed. A null rawBitmap makes compress throw
			// NullPointerException, which reaches the caller.
			FileOutputStream fileOutputStream = null;
			// 文件输出流
			fileOutputStream = new FileOutputStream(saveFile);
			// 把位图数据写入文件
			if (fileOutputStream != null)
			{
				/*
				 * 参数0：JPEG 压缩格式 参数1：压缩质量 参数2：输出流（文件输出流）
				 */
				rawBitmap.compress(Bitmap.CompressFormat.JPEG, quality,
						fileOutputStream);

			}
			// flush() 执行刷出动作
			fileOutputStream.flush();
			// 关闭文件流，关闭这个文件
			fileOutputStream.close();
		} catch (IOException e)
		{
			// 打印堆栈信息
			e.printStackTrace();
		}

	}
	// 得到本地SD卡目录路径
	private static String getSDCardPath()
	{
		// Returns null when external storage is not mounted; otherwise it returns the same
		// directory the public methods prefix.
		String SDCardPath = null;
		boolean IsSDcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (IsSDcardExist)
		{
			// 得到SD卡所在的目录
			SDCardPath = Environment.getExternalStorageDirectory().toString();
		}
		return SDCardPath;
	}

}
