/*
 * Builds, without sending, Graph API POST requests that stage an image under me/staging_resources.
 * A file Uri is turned into a File and handled by uploadImageFile, a content Uri is attached
 * directly, and any other Uri is rejected. The caller must execute the returned request.
 */
package app.imageupload

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import java.io.File
import java.io.FileNotFoundException
import util.UriHelper

/**
 * Used for uploading images to facebook. Image upload is done via GraphRequest - requests call
 * facebook's Graph API, and upload to /me/staging_resources.
 */
object ImageStagingUploader {

    /**
     * Upload an image to facebook
     * @param imageUri: image to be uploaded
     * @param callback: callback to handle success / failure after an upload attempt
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun uploadImageUri(accessToken: AccessToken?, imageUri: Uri, callback: GraphRequest.Callback?): GraphRequest {
        var parameters: Bundle? = null
        val imagePath = imageUri.path
        // A file Uri whose path is null falls through to the content check and, failing that, to
        // the exception.
        if (UriHelper.isFileUri(imageUri) && imagePath != null) {
            return uploadImageFile(accessToken, File(imagePath), callback)
        } else if (UriHelper.isContentUri(imageUri)) {
            // The Uri is attached as-is under the key file, with a MIME type of image/png whatever
            // the image's real format.
            val attachment = GraphRequest.ParcelableResourceWithMimeType<Uri>(imageUri, "image/png")
            parameters = Bundle(1)
            parameters.putParcelable("file", attachment)
        } else {
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }

        return GraphRequest(accessToken, "me/staging_resources", parameters, HttpMethod.POST, callback)
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun uploadImageFile(accessToken: AccessToken?, file: File?, callback: GraphRequest.Callback?): GraphRequest {
        // Throws FileNotFoundException if the file cannot be opened for reading; the descriptor is
        // handed to the request rather than closed here.
        val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val attachment = GraphRequest.ParcelableResourceWithMimeType(descriptor, "image/png")
        val parameters = Bundle(1)
        parameters.putParcelable("file", attachment)
        return GraphRequest(accessToken, "me/staging_resources", parameters, HttpMethod.POST, callback)
    }
}
