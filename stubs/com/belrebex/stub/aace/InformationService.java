package com.belrebex.stub.aace;

import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.protocol.newsportal.NewsPortal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * "InformationService": pages of the items in the data file's {@code informationService.items},
 * each of one organisation ({@code orgId}) and one kind: news (queryNewsList), notice
 * (queryNoticeList) or web (queryWebNews). All three reply with list&lt;NewsPortal&gt; (the page)
 * and long total (all items that match, over all pages), newest gmtPublish first.
 * queryNewsList also filters on categoryIds (empty: every category) and on newsType (the items'
 * baasNewsType; 0: any). currentPage counts from 1 (below 1 reads as 1); a pageSize of 0 or less
 * gives an empty page with the total. The userId argument is not used (no per-user visibility).
 */
final class InformationService extends Service {

    private static final class Item {
        long orgId;
        /** news, notice or web */
        String kind;
        long id;
        String publisher;
        String title;
        String coverImg;
        String digest;
        long gmtPublish;
        String url;
        int flags;
        String attachmentUrl;
        List<String> moreImg;
        int baasNewsType;
        long categoryId;
        String titleStyle;
    }

    private static final class Section {
        List<Item> items;
    }

    private final List<Item> items = new ArrayList<>();

    InformationService(StubData data) {
        super("InformationService");
        Section sec = data.section("informationService", Section.class);
        if (sec != null && sec.items != null)
            items.addAll(sec.items);
        items.sort(Comparator.comparingLong((Item i) -> i.gmtPublish).thenComparingLong(i -> i.id).reversed());
        on("queryNewsList", (s, a) -> {
            int page = a.readInt(), size = a.readInt();
            long orgId = a.readLong();
            a.readLong(); // userId
            List<Long> categories = a.readLongList();
            int newsType = a.readInt();
            return page("news", orgId, page, size, i -> (categories.isEmpty() || categories.contains(i.categoryId))
                    && (newsType == 0 || i.baasNewsType == newsType));
        });
        on("queryNoticeList", (s, a) -> plainPage("notice", a));
        on("queryWebNews", (s, a) -> plainPage("web", a));
    }

    /** queryNoticeList / queryWebNews: (currentPage, pageSize, orgId, userId), no filter. */
    private Reply plainPage(String kind, Args a) throws PackException {
        int page = a.readInt(), size = a.readInt();
        long orgId = a.readLong();
        a.readLong(); // userId
        return page(kind, orgId, page, size, i -> true);
    }

    private Reply page(String kind, long orgId, int page, int size, Predicate<Item> p) {
        List<Item> all = new ArrayList<>();
        for (Item i : items)
            if (kind.equals(i.kind) && i.orgId == orgId && p.test(i))
                all.add(i);
        long from = (long) (Math.max(page, 1) - 1) * Math.max(size, 0);
        List<NewsPortal> out = new ArrayList<>();
        for (long k = from; k < all.size() && k < from + Math.max(size, 0); k++)
            out.add(toNewsPortal(all.get((int) k)));
        return Reply.ok().structList(out).intField(all.size());
    }

    private static NewsPortal toNewsPortal(Item i) {
        NewsPortal n = new NewsPortal();
        n.setId(i.id);
        n.setPublisher(i.publisher);
        n.setTitle(i.title);
        n.setCoverImg(i.coverImg);
        n.setDigest(i.digest);
        n.setGmtPublish(i.gmtPublish);
        n.setUrl(i.url);
        n.setFlags(i.flags);
        n.setAttachmentUrl(i.attachmentUrl);
        n.setMoreImg(i.moreImg == null ? null : new ArrayList<>(i.moreImg));
        n.setBaasNewsType(i.baasNewsType);
        n.setCategoryId(i.categoryId);
        n.setTitleStyle(i.titleStyle == null ? "" : i.titleStyle);
        return n;
    }
}
