package com.cydanex.hgrcwandroid.bean;

import java.util.List;

/**
 * Poster backgrounds for sharing ("shareInviteBg"): big images and their small previews, in the
 * same order, with the version they belong to.
 */
public class ShareInviteBgBean {
    private String ver;
    private Datas datas;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public Datas getDatas() {
        return datas;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    public static class Datas {
        private List<String> big;
        private List<String> small;

        public List<String> getBig() {
            return big;
        }

        public void setBig(List<String> big) {
            this.big = big;
        }

        public List<String> getSmall() {
            return small;
        }

        public void setSmall(List<String> small) {
            this.small = small;
        }
    }
}
