/*
 * Picks a word of the day and translates it, and builds a dictionary search address for a keyword;
 * both depend on the interpreting language pair read from AppPreferences. doLoadTodayWordData
 * first returns a word already saved in SettingDB. Otherwise it picks a random English entry from
 * the built-in list and translates it through TranslateManager: in one step when the target
 * language is English, and in two steps through English otherwise. A successful result is saved
 * and reported through doReportResult. getDicByLocale maps the language pair to one dictionary
 * constant, and mQueryUrl turns that constant and the keyword into a search address, falling back
 * to a Google Translate address. A static busy flag is set when a translation starts and cleared
 * only by doReportResult; a load that arrives while it is set gets code 1 at once.
 */
package com.alvolor.talkingtranslator.data;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lantatix.finetranslationsdk.database.data.FineTransData;
import com.lantatix.finetranslationsdk.listener.FineTranslateListener;
import com.alvolor.talkingtranslator.translate.TranslateManager;
import com.alvolor.talkingtranslator.translate.data.TransData;
import com.alvolor.talkingtranslator.util.AppPreferences;
import com.lantatix.common.util.NetworkUtil;
import com.alvolor.talkingtranslator.util.SettingDB;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

/**
 * Singleton holding the application context plus static URL tables, a word list and the busy flag;
 * obtain it through getInstance rather than constructing it.
 */
public class DicManager {

    //사전 타입 - 네이버사전/다음사전
    public static final int DIC_NAVER = 0;
    /**
     * These values are only compared by mQueryUrl, never used as array indexes, so their numeric
     * order carries no meaning beyond being distinct.
     */
    public static final int DIC_DAUM = 1;
    public static final int DIC_GOOGLE = 2;
    public static final int DIC_BAIDU = 3;
    public static final int DIC_WIKI = 4;
    public static final int DIC_YAHOO = 5;
    public static final int DIC_GLOSBE = 6;
    public static final int DIC_WEBLIO = 7;
    public static final int DIC_MERRIAM = 8;


    //계열 타입 - 영어/중국어/일본어
    private static final int DIC_ENG = 0;
    private static final int DIC_CHINESE = 1;
    private static final int DIC_JAPANESE = 2;
    /**
     * Only the Weblio array has a fourth slot; the Naver and Daum arrays hold three, which is why
     * mQueryUrl maps this value back to DIC_ENG before indexing them.
     */
    private static final int DIC_KOREAN = 3;

    /**
     * Context used to reach AppPreferences, SettingDB, NetworkUtil and TranslateManager; it is the
     * context passed to the first getInstance call.
     */
    private Context mContext;
    private static DicManager mInstance = null;
    /**
     * Static and volatile because it is set inside the synchronized load method but cleared by
     * translation callbacks that run outside that lock, possibly on other threads.
     */
    private static volatile boolean isProcessing = false;

    /**
     * Search prefixes indexed by language family; mQueryUrl appends the URL-encoded keyword to the
     * matching entry.
     */
    private static final String[] naver_dic_url = new String[]{"http://m.endic.naver.com/search.nhn?searchOption=all&query=", "http://m.cndic.naver.com/search/word?q=", "http://m.jpdic.naver.com/search.nhn?range=word&q="};
    /**
     * Bare site roots at the same family positions, chosen by mQueryUrl when the encoded keyword
     * is empty.
     */
    private static final String[] naver_dic_basic_url = new String[]{"http://m.endic.naver.com", "http://m.cndic.naver.com", "http://m.jpdic.naver.com"};

    /**
     * Same three-slot family layout as the Naver tables: search prefixes here, and query-less
     * forms in the next array for an empty keyword.
     */
    private static final String[] daum_dic_url = new String[]{"http://dic.daum.net/search.do?dic=eng&q=", "http://dic.daum.net/search.do?dic=ch&q=", "http://dic.daum.net/search.do?dic=jp&q="};
    private static final String[] daum_dic_basic_url = new String[]{"http://dic.daum.net/search.do?dic=eng", "http://dic.daum.net/search.do?dic=ch", "http://dic.daum.net/search.do?dic=jp"};
    private static final String baidu_dic_url = "http://dict.baidu.com/s?wd=";
    /**
     * Format with two placeholders: the first becomes the site's language subdomain (the native
     * language code) and the second the encoded word.
     */
    private static final String wiki_dic_url = "https://%s.wiktionary.org/wiki/%s";
    /**
     * Three placeholders filled in order with the target language code, the native language code
     * and the encoded word.
     */
    private static final String glosbe_dic_url = "https://glosbe.com/%s/%s/%s";
    private static final String yahoo_dic_url = "https://kotobank.jp/ejword/";
    /**
     * Four entries so every family value from 0 to 3, Korean included, can index this array
     * directly.
     */
    private static final String[] weblio_dic_url = new String[]{"http://ejje.weblio.jp/content/", "http://cjjc.weblio.jp/content/", "http://thesaurus.weblio.jp/content/", "http://kjjk.weblio.jp/content/"};
    private static final String merriam_dic_url = "http://www.merriam-webster.com/dictionary/";

    /**
     * Source pool for getTodayWord; entries are English words or short phrases, some with spaces,
     * hyphens or accented letters, and each entry is translated as-is and URL-encoded only when
     * used in a dictionary address.
     */
    private static final String[] TodayWords = new String[]{
            "ability"
            , "abroad"
            , "absolutely"
            , "accept"
            , "access"
            , "accessible"
            , "accident"
            , "accommodate"
            , "accommodation"
            , "accomplish"
            , "accomplishment"
            , "according"
            , "accordingly"
            , "accounting"
            , "accurate"
            , "achieve"
            , "acquire"
            , "act"
            , "actually"
            , "adapt"
            , "adapter"
            , "additional"
            , "adequate"
            , "adjust"
            , "adjustment"
            , "administration"
            , "admire"
            , "admit"
            , "admittance"
            , "advance"
            , "advanced"
            , "advantage"
            , "advantageous"
            , "advertise"
            , "advertisement"
            , "advice"
            , "advise"
            , "affect"
            , "afford"
            , "affordable"
            , "agency"
            , "agenda"
            , "agree"
            , "agreeable"
            , "agreement"
            , "agricultural"
            , "aid"
            , "aim"
            , "airline"
            , "aisle"
            , "alarm"
            , "allow"
            , "alternative"
            , "ambitious"
            , "amend"
            , "amount"
            , "amusing"
            , "analysis"
            , "analyze"
            , "announcement"
            , "annoying"
            , "annual"
            , "anticipate"
            , "anxious"
            , "apologize"
            , "appeal"
            , "appetizer"
            , "appliance"
            , "applicant"
            , "application"
            , "apply"
            , "appoint"
            , "appointment"
            , "appreciable"
            , "appreciate"
            , "appreciation"
            , "appreciative"
            , "apprentice"
            , "approach"
            , "appropriate"
            , "approve"
            , "approximate"
            , "arbitrate"
            , "area"
            , "argue"
            , "argument"
            , "arrange"
            , "arrangement"
            , "assemble"
            , "assess"
            , "assets"
            , "assign"
            , "assignment"
            , "assist"
            , "assistance"
            , "assume"
            , "attach"
            , "attachment"
            , "attend"
            , "attendance"
            , "attentively"
            , "attract"
            , "audience"
            , "audit"
            , "authority"
            , "authorize"
            , "availability"
            , "available"
            , "avoid"
            , "awareness"
            , "awkward"
            , "background"
            , "backpack"
            , "baggage claim"
            , "balance"
            , "bank"
            , "bankrupt"
            , "barcode"
            , "bargain"
            , "basic"
            , "behave"
            , "belongings"
            , "beneficial"
            , "benefit"
            , "beverage"
            , "bid"
            , "bill"
            , "binder"
            , "blanket"
            , "block"
            , "board"
            , "boarding pass"
            , "boardroom"
            , "boast"
            , "book"
            , "boost"
            , "bored"
            , "borrow"
            , "bother"
            , "bottom line"
            , "branch"
            , "brand"
            , "briefcase"
            , "briefing"
            , "broadcast"
            , "broaden"
            , "browser"
            , "brush"
            , "budget"
            , "bulletin"
            , "cabin crew"
            , "cafeteria"
            , "calculate"
            , "calculation"
            , "calculator"
            , "campaign"
            , "cancel"
            , "cancellation"
            , "candidacy"
            , "candidate"
            , "capacity"
            , "capital"
            , "career"
            , "careless"
            , "cash"
            , "cashier"
            , "cause"
            , "cautious"
            , "celebrate"
            , "celebration"
            , "cell phone"
            , "certificate"
            , "certification"
            , "chain"
            , "chain store"
            , "chair"
            , "chairman"
            , "chairperson"
            , "characteristic"
            , "characterize"
            , "charge"
            , "charity"
            , "cheap"
            , "check in"
            , "check out"
            , "chef"
            , "circumstances"
            , "claim"
            , "claimant"
            , "classification"
            , "classify"
            , "clerk"
            , "client"
            , "climate"
            , "closure"
            , "coach"
            , "code"
            , "collect"
            , "commence"
            , "commission"
            , "commit"
            , "committee"
            , "common"
            , "commonly"
            , "commute"
            , "commuter"
            , "company"
            , "comparable"
            , "compare"
            , "compatible"
            , "compensate"
            , "compensation"
            , "competent"
            , "competition"
            , "competitive"
            , "competitor"
            , "complain"
            , "complaint"
            , "complete"
            , "complex"
            , "complexity"
            , "compliment"
            , "complimentary"
            , "comply"
            , "comprehensive"
            , "compromise"
            , "compulsory"
            , "concede"
            , "concern"
            , "conclude"
            , "conclusion"
            , "concourse"
            , "condition"
            , "conduct"
            , "confirm"
            , "confirmation"
            , "confusion"
            , "connect"
            , "connection"
            , "consequence"
            , "consider"
            , "considerable"
            , "consignment"
            , "consist"
            , "consistent"
            , "consistently"
            , "constant"
            , "constantly"
            , "construction"
            , "consult"
            , "consultant"
            , "consume"
            , "consumer"
            , "contain"
            , "container"
            , "continual"
            , "continuation"
            , "continue"
            , "contribute"
            , "contribution"
            , "control"
            , "control panel"
            , "convenient"
            , "conveniently"
            , "convince"
            , "convincing"
            , "corporate"
            , "corporation"
            , "cost"
            , "counter"
            , "courier"
            , "cover letter"
            , "coverage"
            , "coworker"
            , "crash"
            , "credentials"
            , "credit"
            , "criteria"
            , "critical"
            , "criticize"
            , "crowd"
            , "crowded"
            , "crucial"
            , "cruise"
            , "currency"
            , "current"
            , "custom"
            , "customer"
            , "customs"
            , "cutting edge"
            , "cycle"
            , "daily"
            , "damage"
            , "deadline"
            , "deal"
            , "debit"
            , "debt"
            , "decision"
            , "decorate"
            , "decrease"
            , "dedicate"
            , "deduct"
            , "defect"
            , "defective"
            , "definite"
            , "definitely"
            , "degree"
            , "delay"
            , "delete"
            , "delight"
            , "delighted"
            , "deliver"
            , "delivery"
            , "demand"
            , "demanding"
            , "demonstrate"
            , "depart"
            , "department"
            , "departure"
            , "depend on"
            , "dependence"
            , "deposit"
            , "description"
            , "designate"
            , "desperate"
            , "dessert"
            , "destination"
            , "detail"
            , "detailed"
            , "detect"
            , "deterioration"
            , "determine"
            , "determined"
            , "develop"
            , "developer"
            , "development"
            , "device"
            , "diagnose"
            , "differential"
            , "director"
            , "disagree"
            , "disagreement"
            , "disappointing"
            , "disconnect"
            , "discount"
            , "discrepancy"
            , "discrimination"
            , "discuss"
            , "discussion"
            , "dish"
            , "dismiss"
            , "dismissive"
            , "display"
            , "disposable"
            , "dispose"
            , "dispute"
            , "disruption"
            , "distinctive"
            , "distinguish"
            , "distribute"
            , "distribution"
            , "dividend"
            , "document"
            , "donate"
            , "donation"
            , "double"
            , "download"
            , "downsize"
            , "downturn"
            , "downward"
            , "dramatic"
            , "drastic"
            , "drastically"
            , "draw"
            , "drawer"
            , "drive"
            , "drop"
            , "dull"
            , "duration"
            , "duty-free"
            , "earn"
            , "earnings"
            , "economical"
            , "economize"
            , "economy"
            , "effective"
            , "effectively"
            , "effectiveness"
            , "efficiency"
            , "efficient"
            , "efficiently"
            , "elderly"
            , "electrical"
            , "elevator"
            , "embark"
            , "emergency"
            , "emphasize"
            , "emphasize"
            , "employ"
            , "employee"
            , "employer"
            , "employment"
            , "enable"
            , "enclose"
            , "encourage"
            , "endurance"
            , "endure"
            , "engineer"
            , "engineering"
            , "enhance"
            , "enroll"
            , "ensure"
            , "enterprise"
            , "enthusiastic"
            , "enthusiastically"
            , "entitlement"
            , "entrée"
            , "environment"
            , "environmental"
            , "equivalent"
            , "essential"
            , "estimate"
            , "evaluate"
            , "event"
            , "evidence"
            , "evolve"
            , "exact"
            , "examination"
            , "examine"
            , "excel"
            , "excellent"
            , "excursion"
            , "executive"
            , "exhibit"
            , "expand"
            , "expansion"
            , "expect"
            , "expectation"
            , "expenditure"
            , "expense"
            , "expensive"
            , "experience"
            , "experienced"
            , "experiment"
            , "exploration"
            , "explore"
            , "express"
            , "extend"
            , "extension"
            , "external"
            , "facilities"
            , "facility"
            , "factor"
            , "factory"
            , "fail"
            , "failure"
            , "fair"
            , "famed"
            , "fare"
            , "fault"
            , "faulty"
            , "favor"
            , "fax"
            , "feature"
            , "fee"
            , "feedback"
            , "field"
            , "figure"
            , "file"
            , "fill out"
            , "finance"
            , "financial"
            , "firm"
            , "fix"
            , "flexible"
            , "flight"
            , "flight attendant"
            , "fluctuate"
            , "fluctuation"
            , "focus"
            , "focused"
            , "fold"
            , "folder"
            , "force"
            , "forecast"
            , "foreign"
            , "forget"
            , "forgetful"
            , "form"
            , "forward"
            , "founded"
            , "frank"
            , "frankly"
            , "fuel"
            , "fulfill"
            , "function"
            , "functional"
            , "fundraising"
            , "furniture"
            , "further"
            , "gesture"
            , "goal"
            , "goods"
            , "gradually"
            , "grievance"
            , "grill"
            , "growth"
            , "guarantee"
            , "guidelines"
            , "haggle"
            , "handle"
            , "handy"
            , "harbor"
            , "harmful"
            , "hazardous"
            , "head office"
            , "headquarters"
            , "hesitate"
            , "hesitation"
            , "hide"
            , "highlight"
            , "highly"
            , "hike"
            , "hire"
            , "hold"
            , "homepage"
            , "host"
            , "identification"
            , "identify"
            , "imaginative"
            , "immediate"
            , "immediately"
            , "impact"
            , "impatient"
            , "implement"
            , "imply"
            , "impression"
            , "improper"
            , "improve"
            , "improvement"
            , "incentive"
            , "inclined"
            , "include"
            , "inclusion"
            , "income"
            , "inconvenience"
            , "increase"
            , "indicate"
            , "indication"
            , "individual"
            , "individually"
            , "inexperienced"
            , "infer"
            , "inflate"
            , "inflation"
            , "influence"
            , "influential"
            , "information"
            , "input"
            , "inquiry"
            , "install"
            , "installation"
            , "insurance"
            , "insure"
            , "intend"
            , "intention"
            , "intently"
            , "intern"
            , "internal"
            , "international"
            , "internship"
            , "interrupt"
            , "interview"
            , "invaluable"
            , "invent"
            , "invention"
            , "inventory"
            , "invest"
            , "investigate"
            , "investigation"
            , "investment"
            , "invite"
            , "invoice"
            , "isolate"
            , "issue"
            , "item"
            , "itemize"
            , "itinerary"
            , "jealous"
            , "jeopardize"
            , "jeopardy"
            , "jobless"
            , "join"
            , "joint"
            , "journal"
            , "journey"
            , "judge"
            , "justice"
            , "justification"
            , "justify"
            , "keen"
            , "keep"
            , "knock"
            , "know"
            , "knowledge"
            , "knowledgeable"
            , "label"
            , "labor"
            , "lack"
            , "landlord"
            , "laptop"
            , "launch"
            , "law"
            , "lay off"
            , "leak"
            , "lean"
            , "lease"
            , "leisure"
            , "lend"
            , "liability"
            , "license"
            , "licensing"
            , "lie"
            , "limited"
            , "limousine"
            , "list"
            , "livestock"
            , "loan"
            , "lobby"
            , "local"
            , "locate"
            , "log on"
            , "log out"
            , "loyal"
            , "luggage"
            , "luxurious"
            , "luxury"
            , "maintain"
            , "maintenance"
            , "major"
            , "manage"
            , "managerial"
            , "mandatory"
            , "manufacture"
            , "manufacturing"
            , "marketing"
            , "mechanic"
            , "medic"
            , "medical"
            , "medication"
            , "medicine"
            , "meeting"
            , "membership"
            , "memo"
            , "memorandum"
            , "mention"
            , "merchandise"
            , "mere"
            , "merge"
            , "merger"
            , "mileage"
            , "million"
            , "mishear"
            , "misleading"
            , "misrepresent"
            , "monitor"
            , "monument"
            , "mortgage"
            , "motivate"
            , "motivation"
            , "napkin"
            , "narrow"
            , "narrowing"
            , "neighborhood"
            , "network"
            , "nominate"
            , "nomination"
            , "notice"
            , "notify"
            , "objection"
            , "objective"
            , "obligation"
            , "oblige"
            , "obtain"
            , "obviously"
            , "occupation"
            , "occur"
            , "officer"
            , "official"
            , "onward"
            , "operate"
            , "operation"
            , "opinion"
            , "opportunity"
            , "optimistic"
            , "order"
            , "organization"
            , "organize"
            , "organized"
            , "original"
            , "outline"
            , "outlook"
            , "outstanding"
            , "overall"
            , "overdraft"
            , "overseas"
            , "overtime"
            , "overview"
            , "owe"
            , "package"
            , "package tour"
            , "parcel"
            , "parking lot"
            , "participant"
            , "particularly"
            , "passenger"
            , "patent"
            , "patented"
            , "patience"
            , "payment"
            , "perform"
            , "performance"
            , "permanent"
            , "permission"
            , "permit"
            , "personal"
            , "personalized"
            , "personnel"
            , "persuade"
            , "pessimistic"
            , "plant"
            , "platform"
            , "pleasant"
            , "plow"
            , "plug in"
            , "plumber"
            , "point"
            , "pointless"
            , "policy"
            , "polite"
            , "politician"
            , "politics"
            , "poll"
            , "pollute"
            , "popular"
            , "popularity"
            , "position"
            , "postpone"
            , "postponement"
            , "potential"
            , "power"
            , "practical"
            , "practically"
            , "predict"
            , "predictable"
            , "prefer"
            , "preference"
            , "premises"
            , "prepare"
            , "present"
            , "presentation"
            , "press"
            , "prevent"
            , "prevention"
            , "price"
            , "priceless"
            , "principal"
            , "principle"
            , "priority"
            , "private"
            , "probability"
            , "probably"
            , "probationary"
            , "process"
            , "profession"
            , "professional"
            , "profile"
            , "profit"
            , "profitability"
            , "profitable"
            , "progress"
            , "progressive"
            , "prohibit"
            , "project"
            , "promote"
            , "promotion"
            , "prompt"
            , "promptly"
            , "properly"
            , "property"
            , "protect"
            , "protection"
            , "publicity"
            , "publicize"
            , "purchase"
            , "purpose"
            , "pursue"
            , "qualification"
            , "qualified"
            , "qualify"
            , "questionnaire"
            , "quotation"
            , "quote"
            , "raise"
            , "range"
            , "rare"
            , "rate"
            , "rational"
            , "raw materials"
            , "reach"
            , "realize"
            , "rearrange"
            , "reasonable"
            , "reasonably"
            , "receipt"
            , "receive"
            , "recent"
            , "reception"
            , "receptive"
            , "recipe"
            , "recognize"
            , "recommend"
            , "recommendation"
            , "recruit"
            , "recruitment"
            , "reduce"
            , "reduction"
            , "redundant"
            , "refrigerator"
            , "refund"
            , "refundable"
            , "refusal"
            , "refuse"
            , "regarding"
            , "regardless"
            , "regional"
            , "register"
            , "registration"
            , "regret"
            , "regular"
            , "regularly"
            , "regulate"
            , "rehearse"
            , "reject"
            , "relax"
            , "relaxation"
            , "release"
            , "relevant"
            , "remain"
            , "remarkable"
            , "remind"
            , "reminder"
            , "remittance"
            , "remove"
            , "remuneration"
            , "renovate"
            , "renovation"
            , "rent"
            , "repair"
            , "repayment"
            , "repetitive"
            , "replace"
            , "replacement"
            , "report"
            , "represent"
            , "representative"
            , "request"
            , "require"
            , "requirement"
            , "reschedule"
            , "rescue"
            , "resemble"
            , "reservation"
            , "reserve"
            , "resign"
            , "resist"
            , "resolve"
            , "respect"
            , "respectable"
            , "respectful"
            , "respond"
            , "responsibility"
            , "responsible"
            , "restore"
            , "restructure"
            , "résumé"
            , "retail"
            , "retire"
            , "retirement"
            , "review"
            , "revise"
            , "revised"
            , "right away"
            , "rival"
            , "roadside"
            , "roughly"
            , "route"
            , "runway"
            , "salary"
            , "sale"
            , "salvage"
            , "sample"
            , "satisfactory"
            , "satisfied"
            , "satisfy"
            , "save"
            , "scene"
            , "scenery"
            , "schedule"
            , "scrutinize"
            , "search engine"
            , "secluded"
            , "secretarial"
            , "secretary"
            , "select"
            , "selection"
            , "selective"
            , "seminar"
            , "senior"
            , "serious"
            , "service"
            , "several"
            , "shape"
            , "sharp"
            , "shift"
            , "shine"
            , "shipment"
            , "shipping"
            , "shortage"
            , "shuttle"
            , "sightseeing"
            , "significant"
            , "simplify"
            , "situation"
            , "slump"
            , "software"
            , "solar"
            , "spacious"
            , "spare part"
            , "spare time"
            , "specialize"
            , "specialty"
            , "specification"
            , "specify"
            , "spectator"
            , "stable"
            , "stadium"
            , "staff"
            , "stapler"
            , "stare"
            , "starter"
            , "stationery"
            , "steep"
            , "stock"
            , "strategic"
            , "strategy"
            , "streamline"
            , "strike"
            , "studio"
            , "submit"
            , "subscribe"
            , "subscription"
            , "subsidiary"
            , "suggest"
            , "suggestion"
            , "suit"
            , "suitability"
            , "suitable"
            , "supervise"
            , "supervision"
            , "supplier"
            , "supply"
            , "support"
            , "supporter"
            , "surrounding"
            , "suspicious"
            , "switchboard"
            , "systematic"
            , "takeover"
            , "target"
            , "tax"
            , "technical"
            , "technician"
            , "temporary"
            , "tenant"
            , "terminate"
            , "terrible"
            , "terrific"
            , "theoretical"
            , "theory"
            , "thorough"
            , "tidy"
            , "tip"
            , "tour"
            , "tourism"
            , "tourist"
            , "towel"
            , "tower"
            , "track"
            , "trade"
            , "tradition"
            , "traffic"
            , "training"
            , "transfer"
            , "transform"
            , "transformation"
            , "transit"
            , "transportation"
            , "tremendous"
            , "trend"
            , "trial"
            , "triumph"
            , "trust"
            , "turnover"
            , "unconditional"
            , "understand"
            , "unfavorable"
            , "unfortunately"
            , "uniform"
            , "unspoiled"
            , "unwrap"
            , "upcoming"
            , "update"
            , "upgrade"
            , "upset"
            , "upstairs"
            , "utility bill"
            , "vacancy"
            , "vacant"
            , "vacation"
            , "vaccination"
            , "valuables"
            , "varied"
            , "variety"
            , "various"
            , "vendor"
            , "venture"
            , "venue"
            , "virus"
            , "vital"
            , "wage"
            , "walkway"
            , "warehouse"
            , "warn"
            , "warning"
            , "warrant"
            , "warranty"
            , "wastage"
            , "waterproof"
            , "wealth"
            , "website"
            , "weight"
            , "welfare"
            , "wholesale"
            , "win"
            , "withdraw"
            , "withdrawal"
            , "workplace"
            , "workshop"
            , "worth"
            , "worthless"
            , "wrap"
            , "X-ray"
            , "yearly"
            , "yield"
            , "youth"
            , "zero"
            ,"zone"
    };

    /**
     * Private so that instances come only from getInstance.
     */
    private DicManager(Context context) {
        mContext = context;
    }

    /**
     * Lazily creates the single instance on first call; later calls return it and ignore their
     * context argument, so the stored context is whichever came first.
     */
    public static DicManager getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new DicManager(context);
        }
        return mInstance;
    }


    /**
     * Callback for doLoadTodayWordData: code 0 with data for a cached word, code 1 with null when
     * busy or when the network check fails, otherwise the translation result code with data only
     * on success.
     */
    public interface OnLoadTodayWordData {
        void onLoad(int code, FineTransData data);
    }
    /**
     * The early returns (busy, cached, no network) call the listener synchronously on the caller's
     * thread, whereas translation outcomes reach it only by a post to uiHandler. The lock covers
     * only this setup phase, because the translation callbacks run after the method has returned.
     */
    public synchronized void doLoadTodayWordData(final OnLoadTodayWordData listener, final Handler uiHandler) {
        // A load is already waiting for translation results; report code 1 without touching the
        // flag, since clearing it is left to the pending load's doReportResult.
        if (isProcessing) {
            if (listener != null)
                listener.onLoad(1, null);
            return;
        }

        // A stored word wins over a fresh pick, so repeated calls keep showing the same word until
        // SettingDB stops returning it; the busy flag is never set on this path.
        FineTransData transData = SettingDB.getDatabase(mContext).getTodayWord();
        if (transData != null) {
            if (listener != null)
                listener.onLoad(0, transData);
            return;
        }


        // Any connectivity status other than 1 ends the load with code 1 before the busy flag is
        // set, so nothing needs clearing.
        if (NetworkUtil.getConnectivityStatus(mContext) != 1) {
            if (listener != null)
                listener.onLoad(1, null);
            return;
        }

        // Set only after all early exits, so every path from here on must end in doReportResult,
        // which is the only place that clears it.
        isProcessing = true;




        // A single random entry is picked per load; the same string feeds whichever translation
        // path runs below.
        final String accordeonWord = getTodayWord();

        AppPreferences prefs = AppPreferences.getInstance(mContext);
        final String transCode = prefs.getInterpretingTransLang().lang_code;
        final String orgCode = prefs.getInterpretingOrgLang().lang_code;

        // The list words are English, so when the target language is English one translation from
        // English into the native language suffices.
        if ("en".equalsIgnoreCase(transCode)) {
            TranslateManager.getInstance(mContext).doTranslation(transCode, orgCode, accordeonWord, new FineTranslateListener() {
                @Override
                public void OnTranslationResult(int result, @NonNull String org, @NonNull FineTransData transData) {
                    // Success requires result 0 and a non-empty translation; only then is the data
                    // saved, so a failed or empty translation leaves the stored word unset and the
                    // next load tries again.
                    if (result == 0 && transData != null && !TextUtils.isEmpty(transData.trans)) {

                        SettingDB.getDatabase(mContext).setTodayWord(transData);
                        doReportResult(uiHandler, listener, result, transData);
                    } else {
                        // On failure the original result code is passed on with null data, so the
                        // listener sees the translator's own code.
                        doReportResult(uiHandler, listener, result, null);
                    }
                }
            });
        } else {

            // 영어를 거쳐 번역: 먼저 영어 단어를 번역 언어로, 다음에 그 결과를 모국어로 번역한다.
            TranslateManager.getInstance(mContext).doTranslation("en", transCode, accordeonWord, new FineTranslateListener() {
                @Override
                public void OnTranslationResult(final int result, @NonNull String org, @NonNull final FineTransData transData) {

                    // A failed first step ends the load with that step's code and skips the second
                    // translation.
                    if (result == 0) {
                        // Without a handler there is no thread to start the second step on; the
                        // flag is cleared and the listener is never called.
                        if (uiHandler == null) {
                            doReportResult(null, listener, result, null);
                            return;
                        }
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The first step's text is passed through
                                // TransData.removeTranslitTrans before it becomes the input of the
                                // second translation.
                                if (transData.trans != null)
                                    transData.trans = TransData.removeTranslitTrans(transData.trans);
                                // Second step, started from the handler's thread: target-language
                                // text into the native language. Its FineTransData, not the first
                                // step's, is what gets saved and reported.
                                TranslateManager.getInstance(mContext).doTranslation(transCode, orgCode, transData.trans, new FineTranslateListener() {
                                    @Override
                                    public void OnTranslationResult(int secondResult, @NonNull String org, @NonNull FineTransData transData) {
                                        // 두 번째 번역의 결과 코드를 기준으로 판단하고 보고한다.
                                        if (secondResult == 0 && transData != null && !TextUtils.isEmpty(transData.trans)) {

                                            // Saved under the same rule as the direct path: result
                                            // 0 and non-empty text.
                                            SettingDB.getDatabase(mContext).setTodayWord(transData);
                                            doReportResult(uiHandler, listener, secondResult, transData);
                                        } else {
                                            doReportResult(uiHandler, listener, secondResult, null);
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // First-step failure code goes to the listener with null data.
                        doReportResult(uiHandler, listener, result, null);
                    }
                }
            });
        }
    }

    /**
     * Clears the busy flag first, so a new load can start even when no listener is reached. With a
     * null handler nothing is reported; otherwise the listener is called on the handler's thread
     * with the given code and data, and a null listener is skipped there.
     */
    public void doReportResult(Handler uiHandler, final OnLoadTodayWordData listener, final int code, final FineTransData transData) {
        isProcessing = false;
        if (uiHandler == null)
            return;

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onLoad(code, transData);
            }
        });
    }




    /**
     * 선택된 언어에 따라서 기본으로 표시할 사전을 반환한다.
     */
    public int[] getDicByLocale() {

        // Target (translation) language code; paired with the native code below to pick one
        // dictionary.
        String transCode = AppPreferences.getInstance(mContext).getInterpretingTransLang().lang_code;

        // Every branch below adds exactly one constant, so the returned array always has length
        // one and mQueryUrl reads only index 0.
        ArrayList<Integer> list = new ArrayList<>();

        String orgCode = AppPreferences.getInstance(mContext).getInterpretingOrgLang().lang_code;

        // Decision table: native Korean uses Naver for en, ko, zh_CN or ja targets and Google
        // otherwise; native zh_CN uses Baidu for English and Wiktionary otherwise; native ja uses
        // Weblio for en, ko or zh_CN and Wiktionary otherwise; any other native language uses
        // Merriam-Webster for English and Wiktionary otherwise. Example: native "ja" with target
        // "fr" yields DIC_WIKI.
        if ("ko".equalsIgnoreCase(orgCode)) {

            if ("en".equalsIgnoreCase(transCode)) {
                list.add(DIC_NAVER);
            } else if ("ko".equalsIgnoreCase(transCode)) {
                list.add(DIC_NAVER);
            } else if ("zh_CN".equalsIgnoreCase(transCode)) {
                list.add(DIC_NAVER);
            } else if ("ja".equalsIgnoreCase(transCode)) {
                list.add(DIC_NAVER);
            } else {
                list.add(DIC_GOOGLE);
            }
        } else if ("zh_CN".equalsIgnoreCase(orgCode)) {
            if ("en".equalsIgnoreCase(transCode)) {
                list.add(DIC_BAIDU);
            } else {
                list.add(DIC_WIKI);
            }
        } else if ("ja".equalsIgnoreCase(orgCode)) {
            if ("en".equalsIgnoreCase(transCode)) {
                list.add(DIC_WEBLIO);
            } else if ("ko".equalsIgnoreCase(transCode)) {
                list.add(DIC_WEBLIO);
            } else if ("zh_CN".equalsIgnoreCase(transCode)) {
                list.add(DIC_WEBLIO);
            } else {
                list.add(DIC_WIKI);
            }
        } else {
            // Example: native "de" with target "en" yields DIC_MERRIAM, and mQueryUrl then appends
            // the encoded word to the Merriam-Webster prefix.
            if ("en".equalsIgnoreCase(transCode)) {
                list.add(DIC_MERRIAM);
            } else {
                list.add(DIC_WIKI);
            }
        }

        // Unboxes the list into a primitive array of the same length and order.
        int[] array = new int[list.size()];

        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i).intValue();
        }

        return array;
    }

    public String getTodayWord() {

        // A fresh Random per call; nextInt(length) yields an index from 0 to length minus 1, so
        // every position in the list is equally likely.
        Random rand = new Random();

        int r = rand.nextInt(TodayWords.length);

        return TodayWords[r];

    }

    /**
     * Builds the address from the first dictionary chosen by getDicByLocale. Families select slots
     * in the per-language tables; the native code fills the Wiktionary and Google patterns. Any
     * exception while building a dictionary address is printed and the method falls through to the
     * Google Translate address.
     */
    public String mQueryUrl(String mKeyWord) {
        // Starting value equals DIC_GOOGLE, which has no branch below, so if getDicByLocale
        // throws, the result is the Google Translate fallback.
        int mDictType = 2;

        try {
            mDictType = getDicByLocale()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        String mQuery = null;
        try {
            // UTF-8 form encoding turns spaces into plus signs, so "baggage claim" becomes
            // "baggage+claim". If encoding throws, mQuery stays null and is replaced by an empty
            // string below.
            mQuery = URLEncoder.encode(mKeyWord, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mQuery == null)
            mQuery = "";

        // The code "in" is rewritten to "id" here, and the rewritten value is used in the
        // Wiktionary, Glosbe and Google addresses built below.
        String orgCode = AppPreferences.getInstance(mContext).getInterpretingOrgLang().lang_code;
        if ("in".equalsIgnoreCase(orgCode))
            orgCode = "id";

        LangData trans = AppPreferences.getInstance(mContext).getInterpretingTransLang();

        // Maps the target language onto a family index: zh_CN gives 1, ja 2, ko 3, and anything
        // else 0 (English). Example: target "ja" with native "ko" selects Naver and produces the
        // third Naver search prefix plus the encoded word.
        int type = 0;
        if ("zh_CN".equalsIgnoreCase(trans.lang_code)) {
            type = 1;
        } else if ("ja".equalsIgnoreCase(trans.lang_code)) {
            type = 2;
        } else if ("ko".equalsIgnoreCase(trans.lang_code)) {
            type = 3;
        }

        try {
            // For Naver an empty keyword selects the bare site root at the same family index
            // instead of a search prefix; appending the empty query leaves it unchanged.
            if (mDictType == DIC_NAVER) {
                // 네이버/다음 사전에는 한국어 계열이 없으므로 영어 사전을 사용한다.
                if (type == DIC_KOREAN)
                    type = DIC_ENG;

                if (TextUtils.isEmpty(mQuery)) {
                    return naver_dic_basic_url[type] + mQuery;
                } else {
                    return naver_dic_url[type] + mQuery;
                }

            } else if (mDictType == DIC_DAUM) {
                // Same Korean-to-English remap and empty-keyword rule as the Naver branch, applied
                // to the Daum tables.
                if (type == DIC_KOREAN)
                    type = DIC_ENG;

                if (TextUtils.isEmpty(mQuery)) {
                    return daum_dic_basic_url[type] + mQuery;
                } else {
                    return daum_dic_url[type] + mQuery;
                }
            } else if (mDictType == DIC_BAIDU) {
                return baidu_dic_url + mQuery;
            } else if (mDictType == DIC_WIKI) {
                // Wiktionary subdomains use the native language; zh_CN is shortened to "zh".
                // Example: native "fr" and keyword "baggage claim" fill the pattern with "fr" and
                // "baggage+claim".
                String lang = orgCode;
                if ("zh_CN".equalsIgnoreCase(lang)) {
                    lang = "zh";
                }
                return String.format(wiki_dic_url, lang, mQuery);
            } else if (mDictType == DIC_GLOSBE) {
                // Glosbe path order is target language, then native language, then the word,
                // following the placeholder order of its pattern.
                String toLang = trans.lang_code;
                String lang = orgCode;
                return String.format(glosbe_dic_url, toLang, lang, mQuery);
            } else if (mDictType == DIC_YAHOO) {
                return yahoo_dic_url + mQuery;
            } else if (mDictType == DIC_WEBLIO) {
                // Unlike Naver and Daum, Weblio indexes its four-slot array with the family value
                // unchanged, so a Korean target uses the fourth entry.
                return weblio_dic_url[type] + mQuery;
            } else if (mDictType == DIC_MERRIAM) {
                return merriam_dic_url + mQuery;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for DIC_GOOGLE and for any exception above. Example: native "ko", target "de"
        // and keyword "book" give interface language "ko" and the fragment "de/ko/book".
        return "https://translate.google.co.kr/?hl=" + orgCode + "#" + trans.lang_code + "/" + orgCode + "/" + mQuery;
    }
}
