/*
 * Drives the personal authentication screen from start to finish using the LoginScreens helpers.
 * It logs in as 13800000002, opens AuthenticationActivity and types a name and ID number. It
 * attaches two album photos of known colours and submits. It then reads the user row back from the
 * server store and checks each field, using uploadedColor to show that each upload sits under the
 * right field by its colour.
 */
package com.pribedor.car.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Personal authentication: name, ID number and ID photos picked from the album are sent;
 * the stand-in holds them and the status is pending.
 */
public class AuthenticationTest extends LoginScreens {

    @Test
    public void personalAuthenticationIsStoredAndPending() throws Exception {
        AuthenticationActivity activity = openAuthentication("13800000002", "654321");
        click(activity, R.id.person_status_person_layout);
        // The tips text must equal the first auth_tips row in the server store, so the screen has
        // to show store data and not a fixed string.
        assertEquals(server.store().rows("auth_tips").get(0).getString("tip"), text(activity, R.id.authentication_tips));

        type(activity, R.id.login_authentication_name, "李娜");
        type(activity, R.id.login_authentication_id, "110101199001011234");
        click(activity, R.id.login_authentication_positive);
        clickInDialog(R.id.login_authentication_positive_tv);
        // The front photo is blue and the card photo is green, and these colours are what later
        // tell the two uploads apart.
        pickFromAlbum(activity, photo("id_front.jpg", Color.BLUE));
        assertNotNull(((ImageView) activity.findViewById(R.id.login_authentication_positive_img)).getDrawable());
        click(activity, R.id.login_authentication_card);
        clickInDialog(R.id.login_authentication_card_tv);
        pickFromAlbum(activity, photo("card.jpg", Color.GREEN));

        click(activity, R.id.login_authentication_bt);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1006, shadowOf(activity).getResultCode());

        JSONObject user = server.store().find("user", "u_tel", "13800000002");
        assertEquals("李娜", user.getString("u_name"));
        assertEquals("110101199001011234", user.getString("u_ucard_num"));
        assertEquals("1", user.getString("u_userself"));
        // the photos the album gave, each under its own field
        assertEquals(Color.BLUE.getRGB(), uploadedColor(user.getString("u_ucard_front")));
        assertEquals(Color.GREEN.getRGB(), uploadedColor(user.getString("u_usercard")));
    }

    /** the colour of the uploaded picture, rounded to a pure one */
    private int uploadedColor(String url) throws Exception {
        // The stored URL keeps the literal {base} prefix, and stripping "{base}upload/" leaves the
        // name the store files the upload under.
        assertTrue(url, url.startsWith("{base}upload/"));
        byte[] uploaded = server.store().file(url.substring("{base}upload/".length()));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(uploaded));
        // Samples the centre pixel, away from the edges, where JPEG compression blurs colour most.
        Color c = new Color(image.getRGB(image.getWidth() / 2, image.getHeight() / 2));
        // Snaps each channel to 0 or 255, because integer division by 128 gives 0 for 0–127 and 1
        // for 128–255. For example, a lossy blue read back as (3, 2, 250) becomes (0, 0, 255),
        // which equals Color.BLUE.getRGB().
        return new Color(c.getRed() / 128 * 255, c.getGreen() / 128 * 255, c.getBlue() / 128 * 255).getRGB();
    }
}
