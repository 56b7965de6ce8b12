package com.dralario.weilian;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class ProfileJobsTest {

    @Test
    public void explore() {
        Host host = new Host();
        host.logIn("13800000011", "secret12", "Ann");
        host.tap("tv_tab_mine");
        System.out.print(host.describe());
        host.tap("tv_user_name");
        System.out.print(host.describe());
    }
}
