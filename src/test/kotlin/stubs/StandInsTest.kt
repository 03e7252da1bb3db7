package stubs

import android.location.Location
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraStandIn
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.location.LocationServices
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenBox
import com.mapbox.maps.ScreenCoordinate
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.presentation.components.camera.takePicture
import nl.nornedex.gourban.app.presentation.ui.map.MapJobsTest
import nl.nornedex.gourban.app.utils.fusedlocationprovider.awaitLastLocation
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.QrAnalyzer

/** The stand-ins doing their part through the app's own code: map tap, location, QR scan and photo. */
class StandInsTest : MapJobsTest() {
    @After
    fun noPicture() { CameraStandIn.imageFile = null }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun `a vehicle dot is tapped, a location read back, a QR code scanned and a photo taken`() {
        signedInMap()
        val map = views(host.top.window.decorView).filterIsInstance<MapView>().first().getMapboxMap()
        var dot: Point? = null
        map.queryRenderedFeatures(RenderedQueryGeometry(ScreenBox(ScreenCoordinate(-1e7, -1e7), ScreenCoordinate(1e7, 1e7))),
            RenderedQueryOptions(listOf("small_scooter_markers_layer", "detailed_scooter_markers_layer"), null)) { dot = it.value!!.first().feature.geometry() as Point }
        tapMap(dot!!)
        assertTrue(host.screen(), host.waitFor(string(R.string.dashboard_vehicle_card_button_reserve)))

        host.grantAndLocate(41.037, 28.985)
        var read: Pair<Location?, Exception?>? = null
        MainScope().launch { read = LocationServices.getFusedLocationProviderClient(host.app).awaitLastLocation(host.app) }
        host.settle(300)
        assertEquals(41.037 to 28.985, read!!.first!!.latitude to read!!.first!!.longitude)

        val qr = QRCodeWriter().encode("GS102", BarcodeFormat.QR_CODE, 200, 200)
        CameraStandIn.imageFile = File.createTempFile("qr-code", ".png").also { f ->
            ImageIO.write(BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB).apply {
                for (x in 0 until 200) for (y in 0 until 200) setRGB(x, y, if (qr[x, y]) 0 else 0xFFFFFF)
            }, "png", f)
            f.deleteOnExit()
        }
        var code: String? = null
        val analysis = ImageAnalysis.Builder().build().apply {
            setAnalyzer(Executors.newSingleThreadExecutor(), QrAnalyzer(MainScope(), BarcodeScanning.getClient()) { code = code ?: it.first })
        }
        val capture = ImageCapture.Builder().build()
        ProcessCameraProvider.getInstance(host.app).get().bindToLifecycle(host.top as LifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, analysis, capture)
        var photo: File? = null
        takePicture(host.app, mutableStateOf(capture), { photo = it }, mutableStateOf(true))
        val end = System.currentTimeMillis() + 10_000
        while ((code == null || photo == null) && System.currentTimeMillis() < end) host.settle(200)
        assertEquals("GS102", code)
        assertArrayEquals(CameraStandIn.imageFile!!.readBytes(), photo!!.readBytes())
    }
}
